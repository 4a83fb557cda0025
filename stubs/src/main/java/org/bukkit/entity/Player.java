package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API: a player on the server.
 */
public interface Player extends HumanEntity {
}
