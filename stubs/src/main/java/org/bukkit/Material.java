package org.bukkit;

/**
 * Stand-in for the Bukkit API: a handful of the game's materials with their durability.
 */
public enum Material {
    AIR(0),
    ENCHANTED_BOOK(0),
    DIAMOND_SWORD(1561),
    DIAMOND_PICKAXE(1561),
    DIAMOND_CHESTPLATE(528),
    DIAMOND_BOOTS(429),
    BOW(384),
    CROSSBOW(465),
    TRIDENT(250),
    FISHING_ROD(64),
    MACE(500);

    private final short maxDurability;

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
