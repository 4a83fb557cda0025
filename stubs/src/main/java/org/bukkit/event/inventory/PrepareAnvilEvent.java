package org.bukkit.event.inventory;

import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API: fired when the items in an anvil change, with the server's result.
 */
public class PrepareAnvilEvent {
    private final InventoryView view;
    private final AnvilInventory inventory;
    private ItemStack result;

    public PrepareAnvilEvent(InventoryView view, AnvilInventory inventory, ItemStack result) {
        this.view = view;
        this.inventory = inventory;
        this.result = result;
    }

    public InventoryView getView() {
        return view;
    }

    public AnvilInventory getInventory() {
        return inventory;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
