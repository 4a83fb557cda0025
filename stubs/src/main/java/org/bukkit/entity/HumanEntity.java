package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API: a human in the world, such as a player.
 */
public interface HumanEntity extends CommandSender {
    UUID getUniqueId();

    String getName();
}
