package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Stand-in for the Bukkit API: the server's meta of an item, as ItemStack hands out copies of it.
 */
public class StandInItemMeta implements Damageable, Repairable {
    private final Map<Enchantment, Integer> enchants;
    private String displayName;
    private int damage;
    private int repairCost;

    public StandInItemMeta() {
        this.enchants = new LinkedHashMap<>();
    }

    protected StandInItemMeta(StandInItemMeta original) {
        this.enchants = new LinkedHashMap<>(original.enchants);
        this.displayName = original.displayName;
        this.damage = original.damage;
        this.repairCost = original.repairCost;
    }

    public StandInItemMeta copy() {
        return new StandInItemMeta(this);
    }

    /**
     * Bukkit's addEnchant takes a flag to ignore level limits and reports whether the meta
     * changed. This one checks no level and returns nothing.
     */
    public void addEnchant(Enchantment enchantment, int level) {
        enchants.put(enchantment, level);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        // Bukkit hands out an unmodifiable copy. This copy can be changed, with no effect on the
        // meta.
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return enchants.remove(enchantment) != null;
    }

    @Override
    public boolean hasConflictingEnchant(Enchantment enchantment) {
        return hasConflict(enchants, enchantment);
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    /**
     * Nothing in the stand-in gives an item lore.
     */
    @Override
    public boolean hasLore() {
        return false;
    }

    @Override
    public List<String> getLore() {
        return null;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public int getRepairCost() {
        return repairCost;
    }

    @Override
    public void setRepairCost(int cost) {
        this.repairCost = cost;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        if (displayName != null) {
            result.put("display-name", displayName);
        }
        result.put("damage", damage);
        result.put("enchants", keyed(enchants));
        return result;
    }

    static boolean hasConflict(Map<Enchantment, Integer> enchantments, Enchantment enchantment) {
        return enchantments.keySet().stream().anyMatch(present -> present.conflictsWith(enchantment));
    }

    static Map<String, Integer> keyed(Map<Enchantment, Integer> enchantments) {
        Map<String, Integer> result = new LinkedHashMap<>();
        enchantments.forEach((enchantment, level) -> result.put(enchantment.getKey().toString(), level));
        return result;
    }
}
