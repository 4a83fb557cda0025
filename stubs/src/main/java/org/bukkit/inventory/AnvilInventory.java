package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API: an anvil with the left item in slot 0 and the right item in slot 1.
 */
public class AnvilInventory {
    private final ItemStack[] items;
    private int repairCost;
    /**
     * The game refuses a repair cost of 40 or more until this is raised.
     */
    private int maximumRepairCost = 40;

    public AnvilInventory(ItemStack left, ItemStack right) {
        this.items = new ItemStack[] {left, right};
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public int getRepairCost() {
        return repairCost;
    }

    public void setRepairCost(int repairCost) {
        this.repairCost = repairCost;
    }

    public int getMaximumRepairCost() {
        return maximumRepairCost;
    }

    public void setMaximumRepairCost(int maximumRepairCost) {
        this.maximumRepairCost = maximumRepairCost;
    }
}
