/*
 * Bukkit plugin entry point that keeps the anvil settings (maximum repair cost, multiplier and
 * per-enchant limits) in the plugin config and exposes clamped getters and setters for them. On
 * enable it writes the default config if none exists, registers the anvil listener and the command
 * executor, then checks each enchant limit in the config against the game's enchantment registry.
 * The setters clamp the value and save the config file at once. A problem found in the config only
 * produces a console warning.
 */
package nl.ralvolix;

import java.util.Map;
import java.util.Objects;

import nl.ralvolix.commands.ConfigurationCommands;
import nl.ralvolix.constants.ConfigConstants;
import nl.ralvolix.constants.MessageConstants;
import nl.ralvolix.listeners.AnvilListener;
import nl.ralvolix.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.MemorySection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.plugin.java.JavaPlugin;

public class EnhancedEnchants extends JavaPlugin {

    @Override
    public void onEnable() {
        // Must run before validateConfigLimitations, which needs the limitations section to exist.
        saveDefaultConfig();

        new AnvilListener(this);

        new ConfigurationCommands(this);

        validateConfigLimitations();
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(MessageUtil.format(MessageConstants.AUTHOR_MESSAGE, true));
    }

    public int getMaxRepairCost() {
        return getAssuredValue(getConfig().getInt(ConfigConstants.MAX_REPAIR_COST));
    }

    public int getMultiplier() {
        return getAssuredValue(getConfig().getInt(ConfigConstants.MULTIPLIER));
    }

    public int getLimitationForEnchant(String enchantName) {
        int limitation = getConfig().getInt(ConfigConstants.LIMITATIONS + "." + enchantName);
        // Zero, which getInt also returns for a missing key, means no limit and becomes NO_LIMIT
        // (-1). Other values are capped, so 40000 gives 32767.
        return limitation == 0 ? ConfigConstants.NO_LIMIT : Math.min(limitation, Short.MAX_VALUE);
    }

    public void setMaxRepairCost(int maxRepairCost) {
        // Clamping here keeps the stored value within 1..32767.
        getConfig().set(ConfigConstants.MAX_REPAIR_COST, getAssuredValue(maxRepairCost));
        saveConfig();
    }

    public void setMultiplier(int multiplier) {
        getConfig().set(ConfigConstants.MULTIPLIER, getAssuredValue(multiplier));
        saveConfig();
    }

    private void validateConfigLimitations() {
        // getValues(false) reads only the direct children, so each entry maps an enchant name to
        // its limit.
        Map<String, Object> limitations = ((MemorySection) Objects.requireNonNull(getConfig().get(ConfigConstants.LIMITATIONS))).getValues(false);

        for (Map.Entry<String, Object> entry : limitations.entrySet()) {
            // Keys are looked up in the minecraft namespace, so "sharpness" resolves as
            // minecraft:sharpness.
            Enchantment enchant = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(entry.getKey()));

            if (enchant == null) {
                String warning = MessageConstants.WARNING_CONFIG_ENCHANT_DOESNT_EXIST
                        .replace(MessageConstants.PLACEHOLDER_ENCHANT_NAME, entry.getKey());

                Bukkit.getConsoleSender().sendMessage(MessageUtil.format(warning, true));
            } else if (enchant.getMaxLevel() > (int) entry.getValue()) {
                String warning = MessageConstants.WARNING_CONFIG_ENCHANT_LIMIT_BELOW_VANILLA
                        .replace(MessageConstants.PLACEHOLDER_ENCHANT_NAME, entry.getKey());

                Bukkit.getConsoleSender().sendMessage(MessageUtil.format(warning, true));
            }
        }
    }

    /**
     * Clamps to 1..32767, so 0 becomes 1 and 50000 becomes 32767.
     */
    private int getAssuredValue(int value) {
        if (value < 1) return 1;
        return Math.min(value, Short.MAX_VALUE);
    }

}
