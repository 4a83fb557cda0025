/*
 * Checks enabling, config upgrade and renewal, warnings, disabling and reload. It does this by
 * starting the server on edited copies of the default config and reading the console and the saved
 * files. Some missing entries are inserted in place, while others make the whole config be
 * replaced by the default.
 */
package nl.ralvolix.enhancedenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class EnhancedEnchantsTest extends ServerTestBase {
    @Test
    void enableOnAnEmptyFolderWritesTheDefaultConfigAndRegistersCommandAndListenerWithoutWarnings() throws Exception {
        // The only console line is the enabling one, so a fresh default config gives no warnings.
        assertEquals(List.of("Enabling EnhancedEnchants v1.0.0"), start().lines().toList());
        assertEquals(defaultConfig(), Files.readString(config()));

        assertEquals("[EnhancedEnchants] Max repair cost is currently 100\n", run("enhancedenchants maxrepaircost"));
        assertTrue(run("anvil Steve:enhancedenchants.use cost=1 left=diamond_sword,sharpness=5 right=diamond_sword,sharpness=5")
                .startsWith("result: DIAMOND_SWORD sharpness=6"));
    }

    @Test
    void missingRepairCostCapAndLogErrorsAreInsertedAfterTheirLines() throws Exception {
        // max_repair_cost is set to 70, so the inserted repair_cost_cap can be seen to copy it.
        String console = start(defaultConfig()
                .replace("max_repair_cost: 100", "max_repair_cost: 70")
                .replace("repair_cost_cap: 100\n", "")
                .replace("log_errors: true\n", ""));

        List<String> lines = Files.readAllLines(config());
        // Each check reads the line after an anchor, so the position of the insertion is tested,
        // not only its presence.
        assertEquals("repair_cost_cap: 70", lines.get(lines.indexOf("max_repair_cost: 70") + 1));
        assertEquals("log_errors: true", lines.get(lines.indexOf("too_expensive_message: true") + 1));
        assertTrue(console.contains("Config was missing entry repair_cost_cap. Added it with value 70."), console);
        assertTrue(console.contains("Config was missing entry log_errors. Added it with value true."), console);
        assertFalse(console.contains("renewed"), console);
    }

    @Test
    void newerEnchantmentsAreAddedAndLimitsAboveTheirCapsLowered() throws Exception {
        // Density and wind burst are removed, breach is raised to 9 and piercing to 50.
        String console = start(defaultConfig()
                .replace("  density:\n    multiplier: 10\n    limit: 10\n    disabled: false\n", "")
                .replace("  wind_burst:\n    multiplier: 10\n    limit: 3\n    disabled: false\n", "")
                .replace("  breach:\n    multiplier: 10\n    limit: 4\n", "  breach:\n    multiplier: 10\n    limit: 9\n")
                .replace("  piercing:\n    multiplier: 10\n    limit: 10\n", "  piercing:\n    multiplier: 10\n    limit: 50\n"));

        YamlConfiguration saved = YamlConfiguration.loadConfiguration(config().toFile());
        // The added density gets limit 32767 and multiplier 10, and the added wind burst gets
        // limit 3; breach is lowered back to 4 and piercing to 32, all without renewing the
        // config.
        assertEquals(32767, saved.getInt("enchantments.density.limit"));
        assertEquals(3, saved.getInt("enchantments.wind_burst.limit"));
        assertEquals(4, saved.getInt("enchantments.breach.limit"));
        assertEquals(32, saved.getInt("enchantments.piercing.limit"));
        assertEquals(10, saved.getInt("enchantments.density.multiplier"));
        assertTrue(console.contains("Config was missing enchantment density. Added it with limit 32767."), console);
        assertTrue(console.contains("Config enchantment piercing was capped at level 32."), console);
        assertFalse(console.contains("renewed"), console);
    }

    @Test
    void aConfigMissingAnEntryIsKeptAsConfigOldAndReplacedByTheDefault() throws Exception {
        String incomplete = defaultConfig().replace("merge_book_on_book: true\n", "");
        Files.createDirectories(dataFolder());
        // An existing config_OLD.yml must be overwritten by the incomplete config.
        Files.writeString(dataFolder().resolve("config_OLD.yml"), "older: true\n");

        String console = start(incomplete);

        assertEquals(incomplete, Files.readString(dataFolder().resolve("config_OLD.yml")));
        assertEquals(defaultConfig(), Files.readString(config()));
        assertTrue(console.contains("Config is missing entry merge_book_on_book"), console);
        assertTrue(console.contains("An old config file existed and was overwritten!"), console);
        assertTrue(console.contains("Config renewed because it was outdated or corrupted."), console);
        // After renewal, the removed merge_book_on_book reads as its default, true.
        assertEquals("[EnhancedEnchants] BookOnBook is currently true\n", run("enhancedenchants bookonbook"));
    }

    @Test
    void aConfigWithAnIncompleteEnchantmentIsReplacedByTheDefault() throws Exception {
        String console = start(defaultConfig()
                .replace("  sharpness:\n    multiplier: 10\n    limit: 10\n    disabled: false\n", "  sharpness:\n    multiplier: 10\n"));

        assertTrue(console.contains("Config enchantment sharpness is missing entry limit"), console);
        assertTrue(console.contains("Config renewed"), console);
        assertEquals(defaultConfig(), Files.readString(config()));
    }

    @Test
    void unknownEnchantmentsAndLimitsBelowTheGameMaximumAreWarnedAbout() throws Exception {
        // Limit 3 is below sharpness's game maximum of 5, and glowing is not an enchantment of the
        // game; both cases only warn.
        String console = start(defaultConfig()
                .replace("  sharpness:\n    multiplier: 10\n    limit: 10\n", "  sharpness:\n    multiplier: 10\n    limit: 3\n")
                + "  glowing:\n    multiplier: 10\n    limit: 2\n    disabled: false\n");

        assertTrue(console.contains("[Warning] Enchant in config glowing does not exist."), console);
        assertTrue(console.contains("[Warning] Enchant limit in config sharpness is below the vanilla limit."), console);
        assertFalse(console.contains("renewed"), console);
    }

    @Test
    void disablePrintsTheClosingMessage() throws Exception {
        start();

        // Disabling prints only the closing line.
        assertEquals("[EnhancedEnchants] made by Alex\n", stop());
    }

    @Test
    void reloadReadsTheChangedConfigIncludingLogErrors() throws Exception {
        start();
        // The file is changed on disk while the server runs, so only the reload command can bring
        // in 60 and log_errors false.
        Files.writeString(config(), defaultConfig()
                .replace("max_repair_cost: 100", "max_repair_cost: 60")
                .replace("log_errors: true", "log_errors: false"));

        assertEquals("[EnhancedEnchants] Config has been reloaded.\n", run("enhancedenchants reload"));
        assertEquals("[EnhancedEnchants] Max repair cost is currently 60\n", run("enhancedenchants maxrepaircost"));
        run(FAILING_ANVIL);
        stop();
        // The failing anvil after the reload leaves no logs folder, which shows log_errors was
        // read again too.
        assertFalse(new File(dataFolder().toFile(), "logs").exists());
    }
}
