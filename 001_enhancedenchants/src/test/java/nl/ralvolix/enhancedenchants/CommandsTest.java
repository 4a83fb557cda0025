/*
 * Checks the enhancedenchants command: showing and setting the two repair-cost numbers and the
 * three merge switches, answering bad input with the usage, and offering tab completions by
 * permission.
 */
package nl.ralvolix.enhancedenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTestBase {
    @Test
    void maxRepairCostAndRepairCostCapAreShownSetClampedAndRefuseNonNumbers() throws Exception {
        start();

        assertEquals("[EnhancedEnchants] Repair cost cap is currently 100\n", run("enhancedenchants repaircostcap"));
        // Values are clamped, so 50000 is stored as 32767 and 0 as 1; words and decimals such as
        // 1.5 get the usage instead.
        assertEquals("[EnhancedEnchants] Set max repair cost to 32767\n", run("enhancedenchants maxrepaircost 50000"));
        assertEquals("[EnhancedEnchants] Set repair cost cap to 1\n", run("enhancedenchants repaircostcap 0"));
        assertEquals(USAGE, run("enhancedenchants maxrepaircost many"));
        assertEquals(USAGE, run("enhancedenchants repaircostcap 1.5"));

        // The set values are written to config.yml, not only held in memory.
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(config().toFile());
        assertEquals(32767, saved.getInt("max_repair_cost"));
        assertEquals(1, saved.getInt("repair_cost_cap"));
        assertEquals("[EnhancedEnchants] Max repair cost is currently 32767\n", run("enhancedenchants maxrepaircost"));
    }

    @Test
    void mergeSettingsAreShownSetAndRefuseOtherWordsAndADisabledMergeClearsTheResult() throws Exception {
        start();
        Map<String, String> anvilOfType = Map.of(
                "BookOnBook", "left=enchanted_book,sharpness=1 right=enchanted_book,sharpness=1",
                "BookOnItem", "left=diamond_sword,sharpness=1 right=enchanted_book,sharpness=1",
                "ItemOnItem", "left=diamond_sword,sharpness=1 right=diamond_sword,sharpness=1");

        for (Map.Entry<String, String> type : anvilOfType.entrySet()) {
            String command = "enhancedenchants " + type.getKey().toLowerCase();
            assertEquals("[EnhancedEnchants] " + type.getKey() + " is currently true\n", run(command));
            assertEquals(USAGE, run(command + " no"));
            // The value is read regardless of case and echoed as typed, while no is refused.
            assertEquals("[EnhancedEnchants] Set " + type.getKey() + " to False\n", run(command + " False"));
            assertEquals("[EnhancedEnchants] " + type.getKey() + " is currently false\n", run(command));
            // With that kind of merge switched off, the anvil clears the result even for a player
            // who has the permission.
            assertEquals("result: none", run("anvil Steve:enhancedenchants.use cost=1 " + type.getValue()).lines().findFirst().get());
        }
    }

    @Test
    void aMissingOrUnknownSubcommandIsAnsweredWithTheUsage() throws Exception {
        start();

        assertEquals(USAGE, run("enhancedenchants"));
        assertEquals(USAGE, run("enhancedenchants repair"));
    }

    @Test
    void tabCompletionOffersSubcommandsAndValuesOnlyToAdmins() throws Exception {
        start();

        // Subcommands match the typed prefix regardless of case.
        assertEquals("completions: [bookonbook, bookonitem]\n", run("tab enhancedenchants BOOKON"));
        // After a number-taking subcommand and a trailing space, a placeholder is offered; once a
        // digit is typed, nothing is offered.
        assertEquals("completions: [<number>]\n", run("tab enhancedenchants repaircostcap "));
        assertEquals("completions: []\n", run("tab enhancedenchants maxrepaircost 4"));
        // An admin is offered true for T, while a player with only the use permission gets
        // nothing.
        assertEquals("completions: [true]\n", run("tab as Alex:enhancedenchants.admin enhancedenchants itemonitem T"));
        assertEquals("completions: []\n", run("tab as Steve:enhancedenchants.use enhancedenchants "));
    }
}
