package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API: what the running server answers through {@link Bukkit}.
 */
public interface Server {
    CommandSender getConsoleSender();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    String getBukkitVersion();

    String getName();

    String getVersion();
}
