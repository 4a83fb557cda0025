package nl.ralvolix.enhancedenchants.listeners;

import org.bukkit.inventory.ItemStack;

/**
 * This class is used to make the storing of the result item easier. <br>
 * It also adds an extra repair cost, this number will be added on top of the original repair cost. <br>
 * This can be used to set a less expensive repair cost.
 */
class MergeResult {

    private final ItemStack item;
    /**
     * Starts at 0 and has no bounds, so a negative total lowers the anvil cost.
     */
    private int extraRepairCost;

    public MergeResult(ItemStack item) {
        this.item = item;
        this.extraRepairCost = 0;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getExtraRepairCost() {
        return extraRepairCost;
    }

    /**
     * This method can add repair cost on top of the repair cost on the anvil.
     * This can be used to set a less expensive repair cost.
     * @param cost the amount of cost to add.
     */
    public void addRepairCost(int cost) {
        // Amounts accumulate, e.g. adding 5 then -2 leaves 3.
        this.extraRepairCost += cost;
    }
}
