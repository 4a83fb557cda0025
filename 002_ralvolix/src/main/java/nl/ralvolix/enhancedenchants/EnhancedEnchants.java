package nl.ralvolix.enhancedenchants;

import java.util.Map;
import java.util.Objects;

import nl.ralvolix.enhancedenchants.commands.Commands;
import nl.ralvolix.enhancedenchants.constants.ConfigConstants;
import nl.ralvolix.enhancedenchants.constants.MessageConstants;
import nl.ralvolix.enhancedenchants.listeners.AnvilListener;
import nl.ralvolix.enhancedenchants.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.MemorySection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.plugin.java.JavaPlugin;

public class EnhancedEnchants extends JavaPlugin {

    @Override
    public void onEnable() {
        // Writes the bundled config only when no config file exists yet. It must run before
        // updateConfig so the key check sees the real file.
        saveDefaultConfig();

        // Fills in missing keys before the listener and commands are created, so they never read
        // an unset too_expensive_message.
        updateConfig();

        new AnvilListener(this);
        new Commands(this);

        // Validate config
        validateConfigLimitations();
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format(MessageConstants.MESSAGE_AUTHOR, true));
    }

    /**
     * Return the config max repair cost value
     * @return the max repair cost
     */
    public int getMaxRepairCost() {
        return getAssuredValue(getConfig().getInt(ConfigConstants.MAX_REPAIR_COST));
    }

    /**
     * Return the config multiplier value
     * @return the config multiplier
     */
    public int getMultiplier() {
        return getAssuredValue(getConfig().getInt(ConfigConstants.MULTIPLIER));
    }

    /**
     * Return the config limits value of the given enchant, if no limit was set it will be set to -1 (no limit).
     * @param enchantName the name of the enchant in minecraft format.
     * @return the config limit for the given enchant.
     */
    public int getLimitationForEnchant(String enchantName) {
        // getInt returns 0 when the key is missing or not a number, so an absent entry and an
        // explicit 0 both end up as no limit.
        int limitation = getConfig().getInt(ConfigConstants.LIMITATIONS + "." + enchantName);

        // Example: 0 or missing gives -1, 12 stays 12, and 40000 is capped to 32767.
        return limitation == 0 ? ConfigConstants.NO_LIMIT : Math.min(limitation, Short.MAX_VALUE);
    }

    /**
     * Update the config max repair cost value.
     * @param maxRepairCost the value to set the config max repair cost to.
     */
    public void setMaxRepairCost(int maxRepairCost) {
        // The value is clamped to 1..32767 before saving, so 0 is stored as 1.
        getConfig().set(ConfigConstants.MAX_REPAIR_COST, getAssuredValue(maxRepairCost));
        saveConfig();
    }

    /**
     * Update the config multiplier value.
     * @param multiplier the value to set the config multiplier to.
     */
    public void setMultiplier(int multiplier) {
        getConfig().set(ConfigConstants.MULTIPLIER, getAssuredValue(multiplier));
        saveConfig();
    }

    /**
     * Whether the config is set up to send a too expensive message when an anvil is too expensive.
     * @return true if enabled, otherwise false.
     */
    public boolean shouldSendTooExpensiveMessage() {
        return getConfig().getBoolean(ConfigConstants.TOO_EXPENSIVE_MESSAGE);
    }

    /**
     * Validate that all config limits refer to existing enchants and are not lower than the vanilla limits.
     * Print warnings to console if config limitations are not valid.
     */
    private void validateConfigLimitations() {
        // Get the limitations section
        Map<String, Object> limitations = ((MemorySection) Objects.requireNonNull(getConfig().get(ConfigConstants.LIMITATIONS))).getValues(false);

        // Requires a limitations section, otherwise requireNonNull throws and enabling fails. Each
        // key is looked up in the minecraft namespace (e.g. sharpness), and each value is cast to
        // int, so a non-integer limit throws.
        for (Map.Entry<String, Object> entry : limitations.entrySet()) {
            Enchantment enchant = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(entry.getKey()));

            // If enchantment does not exist give a warning that it does not exist
            if (enchant == null) {
                String warning = MessageConstants.WARNING_CONFIG_ENCHANT_DOESNT_EXIST.replace(MessageConstants.PLACEHOLDER_ENCHANT_NAME, entry.getKey());
                Bukkit.getConsoleSender().sendMessage(MessageUtil.format(warning, true));
                continue;
            }

            // If enchantment limitation is lower than that of vanilla's max level, give a warning
            if (enchant.getMaxLevel() > (int) entry.getValue()) {
                String warning = MessageConstants.WARNING_CONFIG_ENCHANT_LIMIT_BELOW_VANILLA.replace(MessageConstants.PLACEHOLDER_ENCHANT_NAME, entry.getKey());
                Bukkit.getConsoleSender().sendMessage(MessageUtil.format(warning, true));
            }
        }
    }

    /**
     * Ensures that the given value is not less than 1, and if it is it will return 1.
     * @param value the value to check.
     * @return the assured value that will not be lower than 1.
     */
    private int getAssuredValue(int value) {
        // Set value to 1 if it is below
        if (value < 1) return 1;

        // Ensure no overflow
        return Math.min(value, Short.MAX_VALUE);
    }

    /**
     * Updates the config if certain values are not present.
     */
    private void updateConfig() {
        // isSet ignores defaults, so only a key absent from the file triggers the save and console
        // message.
        if (!getConfig().isSet(ConfigConstants.TOO_EXPENSIVE_MESSAGE)) {
            getConfig().set(ConfigConstants.TOO_EXPENSIVE_MESSAGE, true);
            saveConfig();
            Bukkit.getConsoleSender().sendMessage(MessageUtil.format(MessageConstants.MESSAGE_UPDATE_CONFIG, true));
        }
    }
}
