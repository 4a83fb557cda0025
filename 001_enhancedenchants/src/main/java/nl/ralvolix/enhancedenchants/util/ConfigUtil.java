/*
 * Brings the plugin's config.yml up to date at load and checks it. validateAndUpdateConfig first
 * adds the newer top-level entries and enchantment sections and caps some enchantment limits. It
 * then checks the required top-level keys, and then the entries of each enchantment. Top-level
 * entries are inserted as raw text lines, with an in-memory set plus full save as the fallback. If
 * either check fails, the file is moved to config_OLD.yml and the default config is written. All
 * shared state is the plugin's loaded config and the file on disk, and every change or missing
 * entry is reported on the console.
 */
package nl.ralvolix.enhancedenchants.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import nl.ralvolix.enhancedenchants.EnhancedEnchants;
import nl.ralvolix.enhancedenchants.constants.EnchantmentConstants;

import org.bukkit.Bukkit;

public class ConfigUtil {
    /**
     * Multiplier given to enchantment sections that addEnchantmentEntryIfMissing creates; sections
     * that already exist keep their own value.
     */
    private static final int DEFAULT_MULTIPLIER = 10;
    /**
     * These bounds serve as the starting limit for newly added sections and as the cap in
     * capEnchantmentLimit. PIERCING_LIMIT is only ever a cap, because piercing is never added.
     */
    private static final int BREACH_LIMIT = 4;
    private static final int DENSITY_LIMIT = 32767;
    private static final int PIERCING_LIMIT = 32;
    private static final int WIND_BURST_LIMIT = 3;

    /**
     * The three adders run first, so a config that only lacks repair_cost_cap, log_errors or the
     * newer enchantment sections is repaired in place. Otherwise it would fail the checks below
     * and be replaced. The enchantment check runs only when the top-level check passes, so at most
     * one backup happens per call.
     */
    public static void validateAndUpdateConfig(EnhancedEnchants plugin) {
        addRepairCostCapIfMissing(plugin);
        addLogErrorsIfMissing(plugin);
        addNewerEnchantmentEntries(plugin);
        // Passing true makes the check report every missing key to the console, because neither
        // check stops at its first failure.
        if (!isConfigValid(plugin, true)) {
            backupOldConfigAndSaveDefault(plugin);
            Bukkit.getConsoleSender().sendMessage(MessageUtil.format("$c[Warning]$r Config renewed because it was outdated or corrupted. Your old config was saved as $econfig_OLD.yml", true));
        } else if (!isEnchantmentsEntryValid(plugin, true)) {
            backupOldConfigAndSaveDefault(plugin);
            Bukkit.getConsoleSender().sendMessage(MessageUtil.format("$c[Warning]$r Config renewed because it was outdated or corrupted. Your old config was saved as $econfig_OLD.yml", true));
        }
    }

    /**
     * Each key is checked on its own and the flag is only ever cleared, so all missing keys are
     * reported in one pass. The result is true only when all eleven top-level keys are set.
     */
    private static boolean isConfigValid(EnhancedEnchants plugin, boolean messageConsole) {
        boolean configValid = true;

        if (!plugin.getConfig().isSet("max_repair_cost")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("max_repair_cost");
            }
        }
        if (!plugin.getConfig().isSet("repair_cost_cap")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("repair_cost_cap");
            }
        }
        if (!plugin.getConfig().isSet("too_expensive_message")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("too_expensive_message");
            }
        }
        if (!plugin.getConfig().isSet("merge_book_on_book")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("merge_book_on_book");
            }
        }
        if (!plugin.getConfig().isSet("merge_book_on_item")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("merge_book_on_item");
            }
        }
        if (!plugin.getConfig().isSet("merge_item_on_item")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("merge_item_on_item");
            }
        }
        if (!plugin.getConfig().isSet("enchantments")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("enchantments");
            }
        }
        if (!plugin.getConfig().isSet("message_40levels_exceeded")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("message_40levels_exceeded");
            }
        }
        if (!plugin.getConfig().isSet("message_can_repair")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("message_can_repair");
            }
        }
        if (!plugin.getConfig().isSet("message_too_expensive")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("message_too_expensive");
            }
        }
        if (!plugin.getConfig().isSet("log_errors")) {
            configValid = false;
            if (messageConsole) {
                messageConsoleAboutMissingConfigEntry("log_errors");
            }
        }

        return configValid;
    }

    /**
     * For every name in EnchantmentConstants.ENCHANTMENTS, finds which of its accepted config keys
     * is present and requires multiplier, limit and disabled under it. A name with no present key
     * counts as one failure, and its three sub-entries are not checked.
     */
    private static boolean isEnchantmentsEntryValid(EnhancedEnchants plugin, boolean messageConsole) {
        boolean enchantmentsEntryValid = true;

        for (String enchant : EnchantmentConstants.ENCHANTMENTS) {
            String configuredEnchant = getConfiguredEnchantmentKey(plugin, enchant);
            if (configuredEnchant == null) {
                enchantmentsEntryValid = false;
                if (messageConsole) {
                    messageConsoleAboutMissingEnchantment(enchant);
                }
            } else {
                if (!plugin.getConfig().isSet("enchantments." + configuredEnchant + ".multiplier")) {
                    enchantmentsEntryValid = false;
                    if (messageConsole) {
                        messageConsoleAboutMissingEnchantmentEntry(configuredEnchant, "multiplier");
                    }
                }
                if (!plugin.getConfig().isSet("enchantments." + configuredEnchant + ".limit")) {
                    enchantmentsEntryValid = false;
                    if (messageConsole) {
                        messageConsoleAboutMissingEnchantmentEntry(configuredEnchant, "limit");
                    }
                }
                if (!plugin.getConfig().isSet("enchantments." + configuredEnchant + ".disabled")) {
                    enchantmentsEntryValid = false;
                    if (messageConsole) {
                        messageConsoleAboutMissingEnchantmentEntry(configuredEnchant, "disabled");
                    }
                }
            }
        }
        return enchantmentsEntryValid;
    }

    /**
     * Returns the first key from getConfigKeys that exists under enchantments, so when several are
     * present the earlier one in that order wins. Returns null when none is set.
     */
    private static String getConfiguredEnchantmentKey(EnhancedEnchants plugin, String enchant) {
        for (String configKey : EnchantmentConstants.getConfigKeys(enchant)) {
            if (plugin.getConfig().isSet("enchantments." + configKey)) {
                return configKey;
            }
        }
        return null;
    }

    /**
     * The value comes from plugin.getMaxRepairCost() and is placed directly below max_repair_cost.
     * Any IOException, including the key-not-found one from addConfigEntryAfter, falls back to
     * setting the value in memory and saving the whole config. The console message is sent on both
     * paths.
     */
    private static void addRepairCostCapIfMissing(EnhancedEnchants plugin) {
        if (plugin.getConfig().isSet("repair_cost_cap")) {
            return;
        }

        int repairCostCap = plugin.getMaxRepairCost();
        String repairCostCapEntry = "repair_cost_cap: " + repairCostCap;
        try {
            addConfigEntryAfter(plugin, "max_repair_cost", repairCostCapEntry);
        } catch (IOException e) {
            plugin.getConfig().set("repair_cost_cap", repairCostCap);
            plugin.saveConfig();
        }
        messageConsoleAboutAddedRepairCostCap(repairCostCap);
    }

    /**
     * Same pattern as the repair cost cap: inserts log_errors: true below too_expensive_message,
     * falling back to an in-memory set plus save.
     */
    private static void addLogErrorsIfMissing(EnhancedEnchants plugin) {
        if (plugin.getConfig().isSet("log_errors")) {
            return;
        }

        try {
            addConfigEntryAfter(plugin, "too_expensive_message", "log_errors: true");
        } catch (IOException e) {
            plugin.getConfig().set("log_errors", true);
            plugin.saveConfig();
        }
        messageConsoleAboutAddedLogErrors();
    }

    // Inserts the entry as a raw line directly after the given key, so the rest of the file stays untouched.
    private static void addConfigEntryAfter(EnhancedEnchants plugin, String existingKey, String newEntry)
            throws IOException {
        File configFile = new File(plugin.getDataFolder(), "config.yml");
        List<String> configLines = Files.readAllLines(configFile.toPath(), StandardCharsets.UTF_8);

        for (int i = 0; i < configLines.size(); i++) {
            // Only a line that begins with the key and a colon matches, so indented nested keys
            // are never matched and the first top-level match wins. The new line is inserted
            // unindented, which makes it a top-level key.
            if (configLines.get(i).startsWith(existingKey + ":")) {
                configLines.add(i + 1, newEntry);
                Files.write(configFile.toPath(), configLines, StandardCharsets.UTF_8);
                // Reloading puts the new entry into the in-memory config. Without it, the isSet
                // checks in validateAndUpdateConfig would still see the entry as absent and
                // replace the config.
                plugin.reloadConfig();
                return;
            }
        }

        // Reached when no line matched; callers treat it like a read or write failure and use
        // their fallback.
        throw new IOException("Config key not found: " + existingKey);
    }

    /**
     * Changes are made in memory and written by a single saveConfig at the end, only if at least
     * one add or cap returned true. Adds run before caps, and a freshly added section already has
     * its limit equal to the cap, so capping leaves it alone.
     */
    private static void addNewerEnchantmentEntries(EnhancedEnchants plugin) {
        boolean configUpdated = false;

        configUpdated |= addEnchantmentEntryIfMissing(plugin, "breach", BREACH_LIMIT);
        configUpdated |= addEnchantmentEntryIfMissing(plugin, "density", DENSITY_LIMIT);
        configUpdated |= addEnchantmentEntryIfMissing(plugin, "wind_burst", WIND_BURST_LIMIT);
        configUpdated |= capEnchantmentLimit(plugin, "breach", BREACH_LIMIT);
        configUpdated |= capEnchantmentLimit(plugin, "density", DENSITY_LIMIT);
        configUpdated |= capEnchantmentLimit(plugin, "piercing", PIERCING_LIMIT);
        configUpdated |= capEnchantmentLimit(plugin, "wind_burst", WIND_BURST_LIMIT);

        if (configUpdated) {
            plugin.saveConfig();
        }
    }

    /**
     * Does nothing if any value exists at enchantments.<enchant>; otherwise it creates all three
     * entries and reports them. Example: an absent wind_burst becomes multiplier 10, limit 3,
     * disabled false. Returns whether anything changed, and the caller saves.
     */
    private static boolean addEnchantmentEntryIfMissing(EnhancedEnchants plugin, String enchant, int limit) {
        String enchantmentPath = "enchantments." + enchant;
        if (plugin.getConfig().isSet(enchantmentPath)) {
            return false;
        }

        plugin.getConfig().set(enchantmentPath + ".multiplier", DEFAULT_MULTIPLIER);
        plugin.getConfig().set(enchantmentPath + ".limit", limit);
        plugin.getConfig().set(enchantmentPath + ".disabled", false);
        messageConsoleAboutAddedEnchantment(enchant, limit);
        return true;
    }

    /**
     * Lowers a configured limit only when it is above the bound, leaving absent or lower limits
     * alone. Example: a breach limit of 10 with bound 4 is set to 4 and true is returned; a limit
     * of 4 or 2 returns false.
     */
    private static boolean capEnchantmentLimit(EnhancedEnchants plugin, String enchant, int limit) {
        String limitPath = "enchantments." + enchant + ".limit";
        if (!plugin.getConfig().isSet(limitPath) || plugin.getConfig().getInt(limitPath) <= limit) {
            return false;
        }

        plugin.getConfig().set(limitPath, limit);
        messageConsoleAboutCappedEnchantmentLimit(enchant, limit);
        return true;
    }

    private static void backupOldConfigAndSaveDefault(EnhancedEnchants plugin) {
        File configFile = new File(plugin.getDataFolder(), "config.yml");
        File configFileOld = new File(plugin.getDataFolder(), "config_OLD.yml");

        // Any previous backup is deleted first so the rename target is free; the warning is
        // printed only if that delete succeeded.
        if (configFileOld.exists()) {
            if (configFileOld.delete()) {
                Bukkit.getConsoleSender().sendMessage(MessageUtil.format("$c[Warning]$r An old config file existed and was overwritten!", true));
            }
        }

        // If the rename fails, the method returns with config.yml and the loaded config unchanged.
        if (!configFile.renameTo(configFileOld)) {
            return;
        }

        configFile.delete();

        // config.yml no longer exists at this point, so saveDefaultConfig writes the default from
        // the plugin jar. reloadConfig then makes the server use it right away.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
    }

    /**
     * In this and the helpers below, placeholders are replaced after color translation, so '$'
     * characters inside the inserted value are not turned into color codes.
     */
    private static void messageConsoleAboutMissingConfigEntry(String entry) {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format("Config is missing entry $o$c<Entry>", true).replace("<Entry>", entry));
    }

    private static void messageConsoleAboutMissingEnchantment(String enchant) {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format("Config is missing enchantment $o$c<Enchant>", true).replace("<Enchant>", enchant));
    }

    private static void messageConsoleAboutMissingEnchantmentEntry(String enchant, String entry) {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format("Config enchantment $o$c<Enchant>$r is missing entry $o$c<Entry>", true).replace("<Enchant>", enchant).replace("<Entry>", entry));
    }

    private static void messageConsoleAboutAddedEnchantment(String enchant, int limit) {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format("$c[Warning]$r Config was missing enchantment $o$c<Enchant>$r. Added it with limit $e<Limit>$r.", true).replace("<Enchant>", enchant).replace("<Limit>", String.valueOf(limit)));
    }

    private static void messageConsoleAboutCappedEnchantmentLimit(String enchant, int limit) {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format("$c[Warning]$r Config enchantment $o$c<Enchant>$r was capped at level $e<Limit>$r.", true).replace("<Enchant>", enchant).replace("<Limit>", String.valueOf(limit)));
    }

    private static void messageConsoleAboutAddedRepairCostCap(int repairCostCap) {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format("$c[Warning]$r Config was missing entry $o$crepair_cost_cap$r. Added it with value $e<RepairCost>$r.", true).replace("<RepairCost>", String.valueOf(repairCostCap)));
    }

    private static void messageConsoleAboutAddedLogErrors() {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format("$c[Warning]$r Config was missing entry $o$clog_errors$r. Added it with value $etrue$r.", true));
    }
}
