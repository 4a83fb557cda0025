package org.bukkit.enchantments;

/**
 * Stand-in for the Bukkit API: the plug-in reaches Enchantment.getByKey through this name.
 */
public abstract class EnchantmentWrapper extends Enchantment {
    private EnchantmentWrapper() {
        super(null, 0, null);
    }
}
