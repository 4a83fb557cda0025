package nl.ralvolix.enhancedenchants;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import nl.ralvolix.enhancedenchants.commands.Commands;
import nl.ralvolix.enhancedenchants.constants.ConfigConstants;
import nl.ralvolix.enhancedenchants.constants.EnchantmentConstants;
import nl.ralvolix.enhancedenchants.listeners.AnvilListener;
import nl.ralvolix.enhancedenchants.util.ConfigUtil;
import nl.ralvolix.enhancedenchants.util.ErrorLogService;
import nl.ralvolix.enhancedenchants.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.MemorySection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This plugin is responsible for customizing the way the Anvil works.
 * For the configuration of this plugin, look at the config.yml.
 */
public class EnhancedEnchants extends JavaPlugin {
    private AnvilListener anvilListener;

    private ErrorLogService errorLogService;

    @Override
    public void onEnable() {
        // Order matters: the default config must exist and be validated before the error log
        // service reads log_errors. Any exception skips all remaining steps but leaves the plugin
        // enabled, with only a printed stack trace.
        try {
            initializeAndValidateConfig();

            initializeErrorLogService();

            initializeAnvilListener();

            new Commands(this);

            // This runs last, so a missing "enchantments" section only cancels these console
            // warnings after the listener and commands are already registered.
            validateConfigEnchantments();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format("made by $bAlex", true));
    }

    @Override
    public void reloadConfig() {
        // The config is replaced first so that log_errors is read from the reloaded file. The
        // service is null if onEnable failed before creating it.
        super.reloadConfig();
        try {
            if (errorLogService != null) {
                errorLogService.setLogErrors(getConfig().getBoolean("log_errors"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the max repair cost set in the config.
     *
     * @return an assured max repair cost.
     */
    public int getMaxRepairCost() {
        return getAssuredValue(getConfig().getInt("max_repair_cost"));
    }

    /**
     * Returns the repair cost cap set in the config.
     *
     * @return an assured repair cost cap.
     */
    public int getRepairCostCap() {
        return getAssuredValue(getConfig().getInt("repair_cost_cap"));
    }

    /**
     * Returns the multiplier for an enchantment set in the config.
     *
     * @param enchantment for which to return the multiplier.
     *
     * @return the multiplier for an enchantment set in the config.
     */
    public int getMultiplier(String enchantment) {
        // The key is the first alias present in the config, or the raw name if none is, in which
        // case getInt reads 0 and this returns 1.
        String configKey = getConfiguredEnchantmentKey(enchantment);
        return getAssuredValue(
                getConfig().getInt("enchantments." + configKey + ".multiplier")
        );
    }

    /**
     * Returns the enchant limitation set in the config.
     *
     * @param enchantName for which to return the enchant limitation.
     *
     * @return the enchant limitation set in the config, or -1 if unlimited.
     */
    public int getLimitationForEnchant(String enchantName) {
        String configKey = getConfiguredEnchantmentKey(enchantName);
        int limitation = getConfig().getInt(
                "enchantments." + configKey + ".limit"
        );
        // The limit in the config was set to 0, which equals unlimited, which is -1
        return limitation == 0 ? ConfigConstants.NO_LIMIT : Math.min(limitation, Short.MAX_VALUE);
    }

    /**
     * Sets the max repair cost in the config.
     *
     * @param maxRepairCost the max repair cost to set.
     */
    public void setMaxRepairCost(int maxRepairCost) {
        // The value is clamped before it is stored, so 0 is saved as 1 and 50000 as 32767.
        this.getConfig().set("max_repair_cost", getAssuredValue(maxRepairCost));
        this.saveConfig();
    }

    /**
     * Set the repair cost cap in the config.
     *
     * @param repairCostCap the repair cost cap to set.
     */
    public void setRepairCostCap(int repairCostCap) {
        this.getConfig().set("repair_cost_cap", getAssuredValue(repairCostCap));
        this.saveConfig();
    }

    /**
     * @return whether books may be merged with books.
     */
    public boolean mergeBookOnBook() {
        return getConfig().getBoolean("merge_book_on_book");
    }

    /**
     * @return whether books may be merged with an item.
     */
    public boolean mergeBookOnItem() {
        return getConfig().getBoolean("merge_book_on_item");
    }

    /**
     * @return whether items may be merged with items.
     */
    public boolean mergeItemOnItem() {
        return getConfig().getBoolean("merge_item_on_item");
    }

    /**
     * @return whether the too expensive message should be sent to a player.
     */
    public boolean shouldSendTooExpensiveMessage() {
        return getConfig().getBoolean("too_expensive_message");
    }

    /**
     * @param enchantName to check for disablement.
     *
     * @return whether an enchantment is disabled.
     */
    public boolean isEnchantmentDisabled(String enchantName) {
        String configKey = getConfiguredEnchantmentKey(enchantName);
        return getConfig().getBoolean(
                "enchantments." + configKey + ".disabled"
        );
    }

    /**
     * Set whether books should be merged with books.
     *
     * @param value whether it should be allowed or not.
     */
    public void setMergeBookOnBook(boolean value) {
        this.getConfig().set("merge_book_on_book", value);
        this.saveConfig();
    }

    /**
     * Set whether books should be merged with items.
     *
     * @param value whether it should be allowed or not.
     */
    public void setMergeBookOnItem(boolean value) {
        this.getConfig().set("merge_book_on_item", value);
        this.saveConfig();
    }

    /**
     * Set whether items should be merged with items.
     *
     * @param value whether it should be allowed or not.
     */
    public void setMergeItemOnItem(boolean value) {
        this.getConfig().set("merge_item_on_item", value);
        this.saveConfig();
    }

    public String getMessage40LevelsExceeded() {
        return getConfig().getString("message_40levels_exceeded");
    }

    public String getMessageCanRepair() {
        return getConfig().getString("message_can_repair");
    }

    public String getMessageTooExpensive() {
        return getConfig().getString("message_too_expensive");
    }

    /**
     * Schedules the anvil listener to remove the player from its set of
     * messaged players two ticks later.
     *
     * @param playerUniqueId the id of the player to remove from the set.
     */
    public void scheduleTaskRemovePlayerFromMessagedForEventList(UUID playerUniqueId) {
        // The task runs on the main thread two ticks later. anvilListener must already be set,
        // which only happens if onEnable reached initializeAnvilListener.
        Bukkit.getScheduler().scheduleSyncDelayedTask(
                this,
                () -> anvilListener.removePlayerFromMessagedForEventList(playerUniqueId),
                2
        );
    }

    public void messageConsoleAboutMessageError() {
        Bukkit.getConsoleSender().sendMessage(
                MessageUtil.format(
                        "$c[Warning]$r "
                                + "An error occurred while sending a message "
                                + "from the config to a player. Was the config "
                                + "formatted correctly? Sending the default message "
                                + "instead.",
                        true
                )
        );
    }

    public ErrorLogService getErrorLogService() {
        return this.errorLogService;
    }

    private void validateConfigEnchantments() {
        // getValues(false) returns only the direct children. Each child is cast to a section
        // below, so a plain value there throws and ends the validation loop.
        Map<String, Object> limitations = ((MemorySection) Objects.requireNonNull(
                getConfig().get("enchantments")
        )).getValues(false);
        for (Map.Entry<String, Object> entry : limitations.entrySet()) {
            Enchantment enchant = getMinecraftEnchantment(entry.getKey());
            if (enchant == null) {
                String warning = "$c[Warning]$r "
                        + "Enchant in config $o$c<Enchant>$r does not exist.";
                warning = warning.replace("<Enchant>", entry.getKey());
                Bukkit.getConsoleSender().sendMessage(
                        MessageUtil.format(warning, true)
                );

                continue;
            }

            // A missing limit reads as 0, which counts as unlimited and gives no warning.
            int limit = ((MemorySection) entry.getValue()).getInt("limit");
            // A limit of 0 means unlimited
            if (limit != 0 && enchant.getMaxLevel() > limit) {
                String warning = "$c[Warning]$r "
                        + "Enchant limit in config $o$c<Enchant>$r is below "
                        + "the vanilla limit.";
                warning = warning.replace("<Enchant>", entry.getKey());
                Bukkit.getConsoleSender().sendMessage(
                        MessageUtil.format(warning, true)
                );
            }
        }
    }

    /**
     * An assured value is a value between 1 and 32767.
     *
     * @param value the value to port to an assured value.
     * @return the assured value.
     */
    private int getAssuredValue(int value) {
        // Clamps to 1..32767: 0 or -7 give 1, and 50000 gives 32767.
        if (value < 1) {
            return 1;
        }

        return Math.min(value, Short.MAX_VALUE);
    }

    private String getConfiguredEnchantmentKey(String enchantName) {
        // The order of getConfigKeys decides precedence when several aliases are configured.
        for (String configKey : EnchantmentConstants.getConfigKeys(enchantName)) {
            if (getConfig().isSet("enchantments." + configKey)) {
                return configKey;
            }
        }

        return enchantName;
    }

    private Enchantment getMinecraftEnchantment(String enchantName) {
        // Aliases are tried in the minecraft namespace, and the first one that resolves is used.
        for (String configKey : EnchantmentConstants.getConfigKeys(enchantName)) {
            Enchantment enchant = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(configKey));
            if (enchant != null) {
                return enchant;
            }
        }

        return null;
    }

    private void initializeAndValidateConfig() {
        // saveDefaultConfig leaves an existing file untouched. It must run before validation so a
        // file exists to check.
        saveDefaultConfig();
        ConfigUtil.validateAndUpdateConfig(this);
    }

    private void initializeErrorLogService() {
        this.errorLogService = new ErrorLogService(this);
        errorLogService.setLogErrors(getConfig().getBoolean("log_errors"));
    }

    private void initializeAnvilListener() {
        this.anvilListener = new AnvilListener(this);
        // This is registered before the commands, so the anvil listener is active even if command
        // setup throws.
        Bukkit.getPluginManager().registerEvents(this.anvilListener, this);
    }
}
