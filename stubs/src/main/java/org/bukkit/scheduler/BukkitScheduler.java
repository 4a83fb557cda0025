package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API: runs tasks on the server's main thread after a delay in ticks, or
 * on another thread.
 */
public interface BukkitScheduler {
    void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay);

    void runTaskAsynchronously(JavaPlugin plugin, Runnable task);
}
