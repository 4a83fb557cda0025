/*
 * Pairs a merged item, fixed at construction, with an extra repair cost that starts at 0 and sums
 * every amount passed to addRepairCost.
 */
package nl.ralvolix.enhancedenchants.domain;

import org.bukkit.inventory.ItemStack;

public class MergeResult {
  private final ItemStack item;
  private int extraRepairCost;

  public MergeResult(final ItemStack item) {
    this.item = item;
    this.extraRepairCost = 0;
  }

  public ItemStack getItem() {
    return this.item;
  }

  public int getExtraRepairCost() {
    return this.extraRepairCost;
  }

  public void addRepairCost(int repairCost) {
    this.extraRepairCost += repairCost;
  }
}
