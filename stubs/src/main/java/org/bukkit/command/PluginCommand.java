/*
 * Only holds usage, permission, executor and completer; Bukkit's version also executes and checks
 * permission itself.
 */
package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: a command that a plug-in declares in its plugin.yml.
 */
public class PluginCommand extends Command {
    private final String usage;
    private final String permission;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String usage, String permission) {
        this.usage = usage;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }
}
