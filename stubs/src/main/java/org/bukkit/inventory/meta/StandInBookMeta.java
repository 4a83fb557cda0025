package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Stand-in for the Bukkit API: the server's meta of an enchanted book.
 */
public class StandInBookMeta extends StandInItemMeta implements EnchantmentStorageMeta {
    private final Map<Enchantment, Integer> storedEnchants;

    public StandInBookMeta() {
        this.storedEnchants = new LinkedHashMap<>();
    }

    private StandInBookMeta(StandInBookMeta original) {
        super(original);
        this.storedEnchants = new LinkedHashMap<>(original.storedEnchants);
    }

    @Override
    public StandInBookMeta copy() {
        return new StandInBookMeta(this);
    }

    @Override
    public Map<Enchantment, Integer> getStoredEnchants() {
        return new LinkedHashMap<>(storedEnchants);
    }

    /**
     * A level above the enchantment's maximum is refused unless the restriction is ignored.
     */
    @Override
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) {
            return false;
        }
        // Bukkit's addStoredEnchant returns true only when the meta changed and also refuses
        // levels below the start level. This stub returns true on every store, even of an
        // unchanged level, and checks no start level.
        storedEnchants.put(enchantment, level);
        return true;
    }

    @Override
    public boolean removeStoredEnchant(Enchantment enchantment) {
        return storedEnchants.remove(enchantment) != null;
    }

    @Override
    public boolean hasConflictingStoredEnchant(Enchantment enchantment) {
        return hasConflict(storedEnchants, enchantment);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = super.serialize();
        result.put("stored-enchants", keyed(storedEnchants));
        return result;
    }
}
