package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.StandInBookMeta;
import org.bukkit.inventory.meta.StandInItemMeta;

/**
 * Stand-in for the Bukkit API: one item of a material with its meta. Air has no meta, an enchanted
 * book has an EnchantmentStorageMeta, every other item a Damageable meta.
 */
public class ItemStack {
    private final Material type;
    private final int amount;
    private StandInItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.amount = 1;
        if (type == Material.ENCHANTED_BOOK) {
            this.meta = new StandInBookMeta();
        } else if (type != Material.AIR) {
            this.meta = new StandInItemMeta();
        }
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta == null ? null : meta.copy();
        return copy;
    }

    /**
     * @return a copy of the meta, which changes the item only when handed to setItemMeta.
     */
    public ItemMeta getItemMeta() {
        return meta == null ? null : meta.copy();
    }

    public void setItemMeta(ItemMeta itemMeta) {
        this.meta = ((StandInItemMeta) itemMeta).copy();
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    /**
     * Adds the enchantment at any level, whether or not it fits the item.
     */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        meta.addEnchant(enchantment, level);
    }

    /**
     * @return the item as plain maps, lists and values, as YAML can write it.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type.name());
        result.put("amount", amount);
        if (meta != null) {
            result.put("meta", meta.serialize());
        }
        return result;
    }
}
