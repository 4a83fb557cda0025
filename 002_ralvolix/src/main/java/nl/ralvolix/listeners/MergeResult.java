/*
 * Holds a merged item together with an extra repair cost, which starts at zero and grows with each
 * addRepairCost call.
 */
package nl.ralvolix.listeners;

import org.bukkit.inventory.ItemStack;

class MergeResult {
    private final ItemStack item;

    private int extraRepairCost;

    public MergeResult(ItemStack item) {
        this.item = item;

        extraRepairCost = 0;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getExtraRepairCost() {
        return extraRepairCost;
    }

    public void addRepairCost(int cost) {
        extraRepairCost += cost;
    }
}
