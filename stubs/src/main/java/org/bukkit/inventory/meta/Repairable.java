package org.bukkit.inventory.meta;

/**
 * Stand-in for the Bukkit API: the meta of an item that carries the anvil's prior-work cost.
 */
public interface Repairable extends ItemMeta {
    int getRepairCost();

    void setRepairCost(int cost);
}
