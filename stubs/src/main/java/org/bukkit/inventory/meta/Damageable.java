package org.bukkit.inventory.meta;

/**
 * Stand-in for the Bukkit API: the meta of an item that takes damage.
 */
public interface Damageable extends ItemMeta {
    int getDamage();

    void setDamage(int damage);
}
