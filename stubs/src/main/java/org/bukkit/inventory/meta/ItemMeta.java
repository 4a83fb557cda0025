package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Stand-in for the Bukkit API: the enchantments, name and lore of an item.
 */
public interface ItemMeta {
    Map<Enchantment, Integer> getEnchants();

    boolean removeEnchant(Enchantment enchantment);

    boolean hasConflictingEnchant(Enchantment enchantment);

    boolean hasDisplayName();

    String getDisplayName();

    /**
     * @param name the new name, or null to remove the name.
     */
    void setDisplayName(String name);

    boolean hasLore();

    List<String> getLore();
}
