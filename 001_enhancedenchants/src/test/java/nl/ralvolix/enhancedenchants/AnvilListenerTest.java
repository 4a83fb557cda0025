/*
 * Drives the plug-in's anvil handling through the server's anvil lines and checks the printed
 * result, repair cost and maximum repair cost. Each test starts a fresh server, sometimes on an
 * edited copy of the default config. It then feeds lines that give a player, a cost, the left and
 * right items and options. The expected costs fit one rule across the cases: each level the result
 * has above the game maximum adds that enchantment's multiplier to the given cost, and the shown
 * cost is held at repair_cost_cap.
 */
package nl.ralvolix.enhancedenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class AnvilListenerTest extends ServerTestBase {
    /**
     * The part after the colon grants Steve the enhancedenchants.use permission; lines without it
     * exercise the behaviour held to the game's limits.
     */
    private static final String WITH_USE = "anvil Steve:enhancedenchants.use ";

    @Test
    void withUseLevelsPassTheGameMaximumUpToTheLimitAndTheExtraCostIsAddedAndShownCapped() throws Exception {
        start();

        // Sharpness 5 and 5 become 6, one above the game maximum 5, so the cost is 12 plus the
        // multiplier 10, giving 22; unbreaking is only on the left and is kept, and the maximum
        // repair cost is raised to 100.
        assertEquals(List.of("result: DIAMOND_SWORD sharpness=6 unbreaking=3 damage=0", "repair cost: 22", "maximum repair cost: 100"),
                run(WITH_USE + "cost=12 left=diamond_sword,sharpness=5,unbreaking=3 right=diamond_sword,sharpness=5").lines().toList());
        // Book merges stay within the game maximum here: sharpness 3 and 3 give 4 and unbreaking 2
        // is copied from the right, so the cost 3 is unchanged.
        assertEquals(List.of("result: ENCHANTED_BOOK sharpness=4 unbreaking=2", "repair cost: 3", "maximum repair cost: 100"),
                run(WITH_USE + "cost=3 left=enchanted_book,sharpness=3 right=enchanted_book,sharpness=3,unbreaking=2").lines().toList());
        // Lowers the shown cap for the next case: sharpness 9 and 9 give 10, five above the
        // maximum, so 5 plus 50 is 55, printed as 30.
        run("enhancedenchants repaircostcap 30");
        assertEquals(List.of("result: DIAMOND_SWORD sharpness=10 damage=0", "repair cost: 30", "maximum repair cost: 100"),
                run(WITH_USE + "cost=5 left=diamond_sword,sharpness=9 right=enchanted_book,sharpness=9").lines().toList());
        // An empty left book takes the right book's level 14, held at the configured limit 10.
        assertEquals("result: ENCHANTED_BOOK sharpness=10",
                resultOf(WITH_USE + "cost=3 left=enchanted_book right=enchanted_book,sharpness=14"));
    }

    @Test
    void withoutUseLevelsAreHeldToTheGameMaximumAndTheCostIsKept() throws Exception {
        start();

        // Without the permission, sharpness stays at 5, the cost is not raised and the maximum
        // stays at the game's 40.
        assertEquals(List.of("result: DIAMOND_SWORD sharpness=5 damage=0", "repair cost: 12", "maximum repair cost: 40"),
                run("anvil Steve cost=12 left=diamond_sword,sharpness=5 right=diamond_sword,sharpness=5").lines().toList());
        // A right level of 7 is cut to the game maximum 5, whether it comes from an item or a
        // book.
        assertEquals("result: DIAMOND_SWORD sharpness=5 damage=0", resultOf("anvil Steve cost=12 left=diamond_sword right=diamond_sword,sharpness=7"));
        assertEquals("result: DIAMOND_SWORD sharpness=5 damage=0", resultOf("anvil Steve cost=12 left=diamond_sword right=enchanted_book,sharpness=7"));
    }

    @Test
    void overTheMaximumTheResultIsClearedAndFromFortyThePlayerIsToldOnceUntilTheRemovalTwoTicksLater() throws Exception {
        start();
        // Sharpness 6 and 6 give 7, two above the maximum, so 95 plus 20 is 115, over the maximum
        // repair cost of 100; it is shown as 100 and the result is removed.
        String tooExpensive = WITH_USE + "cost=95 left=diamond_sword,sharpness=6 right=diamond_sword,sharpness=6";
        String expensive = WITH_USE + "cost=45 left=diamond_sword,sharpness=1 right=diamond_sword,sharpness=1";

        assertEquals(List.of("[to Steve] [EnhancedEnchants] Repair cost is Too Expensive for this.", "result: none",
                "repair cost: 100", "maximum repair cost: 100"), run(tooExpensive).lines().toList());
        // A second try right away brings no new message, because the earlier notice is still
        // remembered.
        assertTrue(run(tooExpensive).startsWith("result: none"));
        // The pause lets the removal two ticks later run before the next line.
        Thread.sleep(300);
        // 45 is at least 40, so the player is told the real cost even though the result is kept.
        assertEquals(List.of("[to Steve] [EnhancedEnchants] Repair cost is 45 levels for this.",
                "[to Steve] (You can combine even though it says \"Too Expensive!\")",
                "result: DIAMOND_SWORD sharpness=2 damage=0", "repair cost: 45", "maximum repair cost: 100"), run(expensive).lines().toList());
        assertTrue(run(expensive).startsWith("result: "));
        Thread.sleep(300);
        assertTrue(run(expensive).startsWith("[to Steve] [EnhancedEnchants] Repair cost is 45 levels"));
    }

    @Test
    void anUnexpectedFailureIsLoggedWithNamespacedKeysAndTheNewestHundredLogsAreKept() throws Exception {
        start();
        // A hundred old logs with modification times from 1 to 100 seconds make old-0 the oldest;
        // the failing anvil adds a 101st, so exactly that one should be deleted.
        Path logs = Files.createDirectories(dataFolder().resolve("logs"));
        for (int i = 0; i < 100; i++) {
            Files.writeString(logs.resolve("old-" + i + ".yml"), "").toFile().setLastModified(1000L * (i + 1));
        }

        run(FAILING_ANVIL);
        stop();

        try (Stream<Path> files = Files.list(logs)) {
            List<Path> kept = files.toList();
            assertEquals(100, kept.size());
            assertFalse(kept.contains(logs.resolve("old-0.yml")));
            Path log = kept.stream().filter(file -> file.getFileName().toString().startsWith("anvil-")).findFirst().orElseThrow();
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(log.toFile());
            assertEquals("java.lang.ClassCastException", yaml.getString("exception.type"));
            assertEquals("Steve", yaml.getString("player.name"));
            // Keys keep their minecraft namespace, and the colon is not a path separator, so
            // getInt still finds them; the left book's levels sit under stored_enchantments and
            // the sword's under enchantments.
            assertEquals(4, yaml.getInt("items.right_item.summary.enchantments.minecraft:sharpness"));
            assertEquals(4, yaml.getInt("items.left_item.summary.stored_enchantments.minecraft:sharpness"));
        }
    }

    @Test
    void noErrorLogIsWrittenWhenLogErrorsIsFalse() throws Exception {
        start(defaultConfig().replace("log_errors: true", "log_errors: false"));

        run(FAILING_ANVIL);
        stop();

        assertFalse(Files.exists(dataFolder().resolve("logs")));
    }

    @Test
    void equalLevelsRiseAHigherLevelWinsAndSingleLevelEnchantmentsNeverRise() throws Exception {
        start();

        // Sharpness 2 against 4 gives 4, looting 3 against 1 keeps 3, and mending 1 and 1 stays 1
        // because its game maximum is 1.
        assertEquals("result: DIAMOND_SWORD sharpness=4 looting=3 mending=1 damage=0",
                resultOf(WITH_USE + "cost=1 left=diamond_sword,sharpness=2,looting=3,mending=1 right=diamond_sword,sharpness=4,looting=1,mending=1"));
    }

    @Test
    void disabledEnchantmentsAreStrippedFromItemsAndBooks() throws Exception {
        // The replacement turns on sharpness's disabled flag; it only matches with the default
        // config's exact spacing and key order.
        start(defaultConfig().replace("  sharpness:\n    multiplier: 10\n    limit: 10\n    disabled: false",
                "  sharpness:\n    multiplier: 10\n    limit: 10\n    disabled: true"));

        assertEquals("result: DIAMOND_SWORD unbreaking=3 damage=0",
                resultOf(WITH_USE + "cost=1 left=diamond_sword,sharpness=5,unbreaking=3 right=enchanted_book,sharpness=5"));
        assertEquals("result: ENCHANTED_BOOK unbreaking=1",
                resultOf(WITH_USE + "cost=1 left=enchanted_book,sharpness=5 right=enchanted_book,sharpness=5,unbreaking=1"));
    }

    @Test
    void conflictingAndNonFittingEnchantmentsFromTheRightAreNotMoved() throws Exception {
        start();

        // Smite conflicts with the left's sharpness, efficiency does not fit a sword, and fire
        // protection conflicts with protection even between books.
        assertEquals("result: DIAMOND_SWORD sharpness=3 damage=0",
                resultOf(WITH_USE + "cost=1 left=diamond_sword,sharpness=3 right=diamond_sword,smite=4"));
        assertEquals("result: DIAMOND_SWORD looting=2 damage=0",
                resultOf(WITH_USE + "cost=1 left=diamond_sword right=enchanted_book,looting=2,efficiency=3"));
        assertEquals("result: ENCHANTED_BOOK protection=2",
                resultOf(WITH_USE + "cost=1 left=enchanted_book,protection=2 right=enchanted_book,fire_protection=3"));
    }

    @Test
    void theNameAndPriorWorkComeFromTheServersResultAndAnEmptySlotOrResultLeavesTheEventAlone() throws Exception {
        start();

        // Damage 30 comes from the left item, while the work count 3 and the name given as the
        // server's result are kept.
        assertEquals("result: DIAMOND_SWORD sharpness=6 damage=30 work=3 name=Old Blade",
                resultOf(WITH_USE + "cost=1 left=diamond_sword,sharpness=5,damage=30 right=diamond_sword,sharpness=5 work=3 name=Old Blade"));
        // With no right item the event is left as the server made it, so the maximum stays 40.
        assertEquals(List.of("result: DIAMOND_SWORD sharpness=9 damage=0 name=Solo", "repair cost: 1", "maximum repair cost: 40"),
                run(WITH_USE + "cost=1 left=diamond_sword,sharpness=9 name=Solo").lines().toList());
        assertEquals(List.of("result: none", "repair cost: 1", "maximum repair cost: 40"),
                run(WITH_USE + "cost=1 left=diamond_sword,sharpness=5 right=diamond_sword,sharpness=5 noresult").lines().toList());
    }

    @Test
    void theSweepingAliasNamesTheSameConfigEntryAsSweepingEdge() throws Exception {
        // The config names the entry sweeping, with multiplier 7 and limit 4, and the console
        // shows no warning; sweeping_edge 3 and 3 give 4, one above its maximum 3, so 1 plus 7 is
        // 8.
        String console = start(defaultConfig().replace("  sweeping_edge:\n    multiplier: 10\n    limit: 10\n",
                "  sweeping:\n    multiplier: 7\n    limit: 4\n"));

        assertEquals(List.of("Enabling EnhancedEnchants v1.0.0"), console.lines().toList());
        assertEquals(List.of("result: DIAMOND_SWORD sweeping_edge=4 damage=0", "repair cost: 8", "maximum repair cost: 100"),
                run(WITH_USE + "cost=1 left=diamond_sword,sweeping_edge=3 right=diamond_sword,sweeping_edge=3").lines().toList());
    }

    private String resultOf(String anvilLine) throws Exception {
        return run(anvilLine).lines().filter(line -> line.startsWith("result: ")).findFirst().orElseThrow();
    }
}
