package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Stand-in for the Bukkit API: an open inventory and who is looking at it.
 */
public class InventoryView {
    private final HumanEntity player;

    public InventoryView(HumanEntity player) {
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
