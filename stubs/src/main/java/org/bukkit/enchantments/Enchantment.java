/*
 * Registers each enchantment once in a static map keyed by its plain name, with its game maximum
 * level and the materials it fits. canEnchantItem checks only that material set, and conflictsWith
 * checks only the fixed exclusive groups.
 */
package org.bukkit.enchantments;

import static org.bukkit.Material.BOW;
import static org.bukkit.Material.CROSSBOW;
import static org.bukkit.Material.DIAMOND_BOOTS;
import static org.bukkit.Material.DIAMOND_CHESTPLATE;
import static org.bukkit.Material.DIAMOND_PICKAXE;
import static org.bukkit.Material.DIAMOND_SWORD;
import static org.bukkit.Material.FISHING_ROD;
import static org.bukkit.Material.MACE;
import static org.bukkit.Material.TRIDENT;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API: the game's enchantments with their maximum level, the stand-in's
 * materials each one fits, and the game's groups of enchantments that exclude each other.
 */
public class Enchantment {
    private static final Map<String, Enchantment> BY_KEY = new HashMap<>();
    private static final Material[] DURABLE = Arrays.stream(Material.values())
            .filter(material -> material.getMaxDurability() > 0)
            .toArray(Material[]::new);
    private static final Material[] ARMOR = {DIAMOND_CHESTPLATE, DIAMOND_BOOTS};
    private static final List<Set<String>> EXCLUSIVE_GROUPS = List.of(
            Set.of("sharpness", "smite", "bane_of_arthropods"),
            Set.of("protection", "fire_protection", "blast_protection", "projectile_protection"),
            Set.of("silk_touch", "fortune"),
            Set.of("mending", "infinity"),
            Set.of("depth_strider", "frost_walker"),
            Set.of("riptide", "loyalty"),
            Set.of("riptide", "channeling"),
            Set.of("multishot", "piercing")
    );

    static {
        // Helmet and leggings enchantments fit none of the stand-in's materials.
        add("aqua_affinity", 1);
        add("bane_of_arthropods", 5, DIAMOND_SWORD, MACE);
        add("blast_protection", 4, ARMOR);
        add("channeling", 1, TRIDENT);
        add("binding_curse", 1, ARMOR);
        add("vanishing_curse", 1, DURABLE);
        add("breach", 4, MACE);
        add("depth_strider", 3, DIAMOND_BOOTS);
        add("density", 5, MACE);
        add("efficiency", 5, DIAMOND_PICKAXE);
        add("feather_falling", 4, DIAMOND_BOOTS);
        add("fire_aspect", 2, DIAMOND_SWORD, MACE);
        add("fire_protection", 4, ARMOR);
        add("flame", 1, BOW);
        add("fortune", 3, DIAMOND_PICKAXE);
        add("frost_walker", 2, DIAMOND_BOOTS);
        add("impaling", 5, TRIDENT);
        add("infinity", 1, BOW);
        add("knockback", 2, DIAMOND_SWORD);
        add("looting", 3, DIAMOND_SWORD);
        add("loyalty", 3, TRIDENT);
        add("luck_of_the_sea", 3, FISHING_ROD);
        add("lure", 3, FISHING_ROD);
        add("mending", 1, DURABLE);
        add("multishot", 1, CROSSBOW);
        add("piercing", 4, CROSSBOW);
        add("power", 5, BOW);
        add("projectile_protection", 4, ARMOR);
        add("protection", 4, ARMOR);
        add("punch", 2, BOW);
        add("quick_charge", 3, CROSSBOW);
        add("respiration", 3);
        add("riptide", 3, TRIDENT);
        add("sharpness", 5, DIAMOND_SWORD);
        add("silk_touch", 1, DIAMOND_PICKAXE);
        add("smite", 5, DIAMOND_SWORD, MACE);
        add("soul_speed", 3, DIAMOND_BOOTS);
        add("sweeping_edge", 3, DIAMOND_SWORD);
        add("swift_sneak", 3);
        add("wind_burst", 3, MACE);
        add("thorns", 3, ARMOR);
        add("unbreaking", 3, DURABLE);
    }

    private final NamespacedKey key;
    private final int maxLevel;
    private final Set<Material> items;

    Enchantment(NamespacedKey key, int maxLevel, Set<Material> items) {
        this.key = key;
        this.maxLevel = maxLevel;
        this.items = items;
    }

    private static void add(String key, int maxLevel, Material... items) {
        BY_KEY.put(key, new Enchantment(NamespacedKey.minecraft(key), maxLevel, Set.of(items)));
    }

    /**
     * @return the enchantment with this key, or null when the game has none.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        // Looks up by the key alone and ignores the namespace, which Bukkit's registry lookup also
        // matches on.
        return key == null ? null : BY_KEY.get(key.getKey());
    }

    public NamespacedKey getKey() {
        return key;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchantItem(ItemStack item) {
        return items.contains(item.getType());
    }

    /**
     * @return whether the two may not stand on one item; an enchantment never conflicts with itself.
     */
    public boolean conflictsWith(Enchantment other) {
        return other != this && EXCLUSIVE_GROUPS.stream()
                .anyMatch(group -> group.contains(key.getKey()) && group.contains(other.key.getKey()));
    }
}
