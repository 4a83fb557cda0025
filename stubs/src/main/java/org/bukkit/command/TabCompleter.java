package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for the Bukkit API: suggests the completions of a partly typed command.
 */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
