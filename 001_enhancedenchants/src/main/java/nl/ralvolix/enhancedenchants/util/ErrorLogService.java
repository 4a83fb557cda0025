/*
 * Records exceptions from anvil handling as YAML files in the plugin's logs folder, once enabled
 * through setLogErrors. logAnvilException builds the whole report and a unique file name on the
 * calling thread. The report holds environment, exception with stack trace, player, repair costs,
 * and a summary plus serialized form of the three items. It then hands only those finished strings
 * to an asynchronous Bukkit task that writes the file and trims the folder. A failure at either
 * stage goes to the plugin logger together with the original exception.
 */
package nl.ralvolix.enhancedenchants.util;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import nl.ralvolix.enhancedenchants.EnhancedEnchants;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ErrorLogService {
    private static final String LOG_FILE_EXTENSION = ".yml";
    private static final String LOG_FILE_PREFIX = "anvil-";
    private static final String LOG_DATE_FORMAT = "yyyy-MM-dd_HH-mm-ss-SSS";
    /**
     * Number of .yml files kept in the logs folder; cleanupOldLogs deletes any beyond this.
     */
    private static final int MAX_LOG_FILES = 100;

    private final EnhancedEnchants plugin;
    private final File logsDirectory;
    /**
     * False until setLogErrors is called, so nothing is logged by default.
     */
    private boolean logErrors;

    public ErrorLogService(EnhancedEnchants plugin) {
        this.plugin = plugin;
        this.logsDirectory = new File(plugin.getDataFolder(), "logs");
    }

    public void setLogErrors(boolean logErrors) {
        this.logErrors = logErrors;
    }

    public void logAnvilException(Exception exception, Player player, ItemStack leftItem, ItemStack rightItem, ItemStack resultItem,
                                  int repairCost, int maximumRepairCost) {
        if (!logErrors) {
            return;
        }

        try {
            String yaml = createAnvilLogYaml(exception, player, leftItem, rightItem, resultItem, repairCost, maximumRepairCost);
            String fileName = createLogFileName();
            // The report and file name are complete before scheduling, so the async task only does
            // file I/O and never reads the player or item objects itself.
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> writeLogFile(fileName, yaml, exception));
        } catch (Exception loggingException) {
            plugin.getLogger().log(Level.SEVERE, "Failed to capture an anvil error log.", loggingException);
            plugin.getLogger().log(Level.SEVERE, "Original anvil exception follows.", exception);
        }
    }

    private String createAnvilLogYaml(Exception exception, Player player, ItemStack leftItem, ItemStack rightItem, ItemStack resultItem,
                                      int repairCost, int maximumRepairCost) {
        // Nested maps become YAML sections, and dotted paths such as inventory.repair_cost create
        // the inventory section. LinkedHashMap keeps the fields in insertion order in the output.
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("type", "anvil");
        yaml.set("timestamp", new SimpleDateFormat(LOG_DATE_FORMAT).format(new Date()));
        yaml.set("environment", createEnvironmentSection());
        yaml.set("exception", createExceptionSection(exception));
        yaml.set("player", createPlayerSection(player));
        yaml.set("inventory.repair_cost", repairCost);
        yaml.set("inventory.maximum_repair_cost", maximumRepairCost);
        yaml.set("items.left_item", createItemSection(leftItem));
        yaml.set("items.right_item", createItemSection(rightItem));
        yaml.set("items.result_item", createItemSection(resultItem));
        return yaml.saveToString();
    }

    private Map<String, Object> createEnvironmentSection() {
        Map<String, Object> environment = new LinkedHashMap<>();
        environment.put("plugin_name", plugin.getDescription().getName());
        environment.put("plugin_version", plugin.getDescription().getVersion());
        environment.put("bukkit_version", Bukkit.getBukkitVersion());
        environment.put("server_name", Bukkit.getName());
        environment.put("server_version", Bukkit.getVersion());
        environment.put("java_version", System.getProperty("java.version"));
        environment.put("os_name", System.getProperty("os.name"));
        environment.put("os_version", System.getProperty("os.version"));
        environment.put("os_arch", System.getProperty("os.arch"));
        return environment;
    }

    private Map<String, Object> createExceptionSection(Exception exception) {
        Map<String, Object> exceptionSection = new LinkedHashMap<>();
        exceptionSection.put("type", exception.getClass().getName());
        exceptionSection.put("message", exception.getMessage());
        exceptionSection.put("stack_trace", getStackTrace(exception));
        return exceptionSection;
    }

    private Map<String, Object> createPlayerSection(Player player) {
        Map<String, Object> playerSection = new LinkedHashMap<>();
        // A null player yields only present: false, so a reader can tell "no player" apart from
        // absent fields; items use the same convention.
        if (player == null) {
            playerSection.put("present", false);
            return playerSection;
        }

        playerSection.put("present", true);
        playerSection.put("name", player.getName());
        playerSection.put("uuid", player.getUniqueId().toString());
        return playerSection;
    }

    private Map<String, Object> createItemSection(ItemStack item) {
        Map<String, Object> itemSection = new LinkedHashMap<>();
        if (item == null) {
            itemSection.put("present", false);
            return itemSection;
        }

        // The clone is what gets summarized and serialized, so the report is built from a copy
        // rather than the live stack.
        ItemStack snapshot = item.clone();
        itemSection.put("present", true);
        itemSection.put("summary", createItemSummary(snapshot));
        itemSection.put("serialized", snapshot.serialize());
        return itemSection;
    }

    /**
     * Type, amount, has_item_meta and enchantments are always written, though enchantments may be
     * an empty map. Display name, lore, damage and stored enchantments appear only when meta
     * exists and has them. Stored enchantments cover items such as enchanted books, whose meta is
     * EnchantmentStorageMeta.
     */
    private Map<String, Object> createItemSummary(ItemStack item) {
        Map<String, Object> summary = new LinkedHashMap<>();
        ItemMeta meta = item.getItemMeta();
        summary.put("type", item.getType().name());
        summary.put("amount", item.getAmount());
        summary.put("has_item_meta", meta != null);
        summary.put("enchantments", createEnchantmentMap(item.getEnchantments()));

        if (meta == null) {
            return summary;
        }

        if (meta.hasDisplayName()) {
            summary.put("display_name", meta.getDisplayName());
        }
        if (meta.hasLore()) {
            summary.put("lore", meta.getLore());
        }
        if (meta instanceof Damageable) {
            summary.put("damage", ((Damageable) meta).getDamage());
        }
        if (meta instanceof EnchantmentStorageMeta) {
            summary.put("stored_enchantments", createEnchantmentMap(((EnchantmentStorageMeta) meta).getStoredEnchants()));
        }

        return summary;
    }

    private Map<String, Integer> createEnchantmentMap(Map<Enchantment, Integer> enchantments) {
        Map<String, Integer> enchantmentMap = new LinkedHashMap<>();
        for (Map.Entry<Enchantment, Integer> enchantment : enchantments.entrySet()) {
            // Each enchantment becomes its namespaced key string, such as minecraft:sharpness,
            // mapped to its level, so YAML stores plain strings and numbers.
            enchantmentMap.put(enchantment.getKey().getKey().toString(), enchantment.getValue());
        }
        return enchantmentMap;
    }

    private String getStackTrace(Exception exception) {
        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * The name is anvil-, the millisecond timestamp, a dash, the first 8 characters of a random
     * UUID, and .yml. The UUID part keeps two errors in the same millisecond from writing to one
     * file.
     */
    private String createLogFileName() {
        String timestamp = new SimpleDateFormat(LOG_DATE_FORMAT).format(new Date());
        String suffix = UUID.randomUUID().toString().substring(0, 8);
        return LOG_FILE_PREFIX + timestamp + "-" + suffix + LOG_FILE_EXTENSION;
    }

    /**
     * Runs on the async task: creates the logs folder when absent, writes the file, then trims old
     * logs, so the count includes the file just written.
     */
    private void writeLogFile(String fileName, String yaml, Exception originalException) {
        try {
            Files.createDirectories(logsDirectory.toPath());
            Files.write(new File(logsDirectory, fileName).toPath(), yaml.getBytes(StandardCharsets.UTF_8));
            cleanupOldLogs();
        } catch (Exception loggingException) {
            plugin.getLogger().log(Level.SEVERE, "Failed to write anvil error log.", loggingException);
            plugin.getLogger().log(Level.SEVERE, "Original anvil exception follows.", originalException);
        }
    }

    // Keeps only the newest MAX_LOG_FILES logs.
    private void cleanupOldLogs() {
        // Counts every .yml file in the folder, not only anvil- ones. listFiles returns null when
        // the folder cannot be listed, which is treated as nothing to do.
        File[] logFiles = logsDirectory.listFiles((directory, name) -> name.endsWith(LOG_FILE_EXTENSION));
        if (logFiles == null || logFiles.length <= MAX_LOG_FILES) {
            return;
        }

        List<File> sortedLogFiles = new ArrayList<>(Arrays.asList(logFiles));
        // Sorted newest first by modification time, so indexes from MAX_LOG_FILES on are the
        // oldest. Example: with 103 files, indexes 100 to 102, the three oldest, are deleted.
        sortedLogFiles.sort((firstFile, secondFile) -> Long.compare(secondFile.lastModified(), firstFile.lastModified()));

        for (int i = MAX_LOG_FILES; i < sortedLogFiles.size(); i++) {
            File logFile = sortedLogFiles.get(i);
            // A failed delete only warns and the loop continues, so the folder can stay above the
            // limit until a later write retries.
            if (!logFile.delete()) {
                plugin.getLogger().warning("Failed to delete old error log: " + logFile.getAbsolutePath());
            }
        }
    }
}
