/*
 * Routes the /enhancedenchants subcommands to handlers that either report or change a plugin
 * setting. The constructor registers this object as the command's executor and attaches a tab
 * completer, so creating it is all the setup needed. onCommand matches the first argument without
 * regard to case. Each handler shows the current value when no second argument is given, and
 * otherwise writes the new value through the plugin's setters, which save the config file. A false
 * result, from a bad argument or an exception, lets Bukkit reply with the command's usage text.
 */
package nl.ralvolix.enhancedenchants.commands;

import nl.ralvolix.enhancedenchants.EnhancedEnchants;
import nl.ralvolix.enhancedenchants.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * This class will execute the commands given by a player with the correct permission.
 */
public class Commands implements CommandExecutor {
    /**
     * Source of every setting read or written here; the handlers keep no state of their own, so
     * each value is read from the plugin's config at the moment it is shown.
     */
    private final EnhancedEnchants plugin;

    /**
     * Initializes the commands.
     *
     * @param plugin used to get the config data and listeners.
     */
    public Commands(EnhancedEnchants plugin) {
        this.plugin = plugin;
        // Both calls look up the same command by name, which must match the command the plugin
        // declares; the executor and the tab completer are separate objects.
        plugin.getCommand("enhancedenchants").setExecutor(this);
        plugin.getCommand("enhancedenchants").setTabCompleter(new EnhancedEnchantsTabCompleter());
    }

    /**
     * Executes the given command.
     *
     * @param commandSender who sent the command.
     * @param command       that was sent.
     * @param label         /unused.
     * @param args          given to the command.
     * @return whether the command was sent correctly.
     */
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // With no subcommand there is nothing to dispatch; false makes Bukkit send the usage
        // message.
        if (args.length < 1) {
            return false;
        }

        // Exceptions from the handlers are turned into a false result instead of reaching the
        // command system, for example the NumberFormatException that Integer.parseInt throws for
        // "abc" or for an out-of-range value like "99999999999".
        try {
            if (args[0].equalsIgnoreCase("maxrepaircost")) {
                handleMaxRepairCostCommand(commandSender, args);

                // The numeric handlers cannot signal bad input themselves, so these branches
                // return true whenever the handler finishes; invalid numbers only fail through the
                // catch below.
                return true;
            } else if (args[0].equalsIgnoreCase("repaircostcap")) {
                handleRepairCostCapCommand(commandSender, args);

                return true;
            } else if (args[0].equalsIgnoreCase("reload")) {
                handleReloadCommand(commandSender);

                return true;
            } else if (args[0].equalsIgnoreCase("bookonbook")) {
                // The toggle handlers return their own result, which is false when the second
                // argument is neither true nor false.
                return handleBookOnBookCommand(commandSender, args);
            } else if (args[0].equalsIgnoreCase("bookonitem")) {
                return handleBookOnItemCommand(commandSender, args);
            } else if (args[0].equalsIgnoreCase("itemonitem")) {
                return handleItemOnItem(commandSender, args);
            }
        } catch (Exception ex) {
            return false;
        }

        // Reached for any unrecognised first argument, such as "foo", so the usage is shown.
        return false;
    }

    private void handleMaxRepairCostCommand(CommandSender commandSender, String[] args) {
        // Only args[1] is read; any further arguments are ignored.
        if (args.length < 2) {
            String message = "Max repair cost is currently $b<CommandInput>"
                    .replace(
                            "<CommandInput>",
                            String.valueOf(plugin.getMaxRepairCost())
                    );
            commandSender.sendMessage(
                    MessageUtil.format(message, true)
            );
            return;
        }

        // The setter clamps the value, and the confirmation reports the stored value. For example,
        // "0" is stored and reported as 1.
        plugin.setMaxRepairCost(Integer.parseInt(args[1]));
        String message = "Set max repair cost to $b<CommandInput>".replace("<CommandInput>", String.valueOf(plugin.getMaxRepairCost()));
        commandSender.sendMessage(MessageUtil.format(message, true));
    }

    private void handleRepairCostCapCommand(CommandSender commandSender, String[] args) {
        if (args.length < 2) {
            String message = "Repair cost cap is currently $b<CommandInput>"
                    .replace(
                            "<CommandInput>",
                            String.valueOf(plugin.getRepairCostCap())
                    );
            commandSender.sendMessage(
                    MessageUtil.format(message, true)
            );
            return;
        }

        // Same clamping as the max repair cost: the stored value is 1..32767, and the message
        // shows the stored value.
        plugin.setRepairCostCap(Integer.parseInt(args[1]));
        String message = "Set repair cost cap to $b<CommandInput>".replace("<CommandInput>", String.valueOf(plugin.getRepairCostCap()));
        commandSender.sendMessage(MessageUtil.format(message, true));
    }

    private void handleReloadCommand(CommandSender commandSender) {
        // The plugin's reloadConfig override also re-applies the log_errors setting to the error
        // log service, so a reload takes effect for error logging too.
        plugin.reloadConfig();

        commandSender.sendMessage(MessageUtil.format("Config has been reloaded.", true));
    }

    private boolean handleBookOnBookCommand(CommandSender commandSender, String[] args) {
        if (args.length < 2) {
            String message = "$6BookOnBook$f is currently $b<CommandInput>"
                    .replace(
                            "<CommandInput>",
                            String.valueOf(plugin.mergeBookOnBook())
                    );
            commandSender.sendMessage(
                    MessageUtil.format(message, true)
            );
            return true;
        }

        // Only the words true and false, in any case, are accepted; anything else, such as "yes"
        // or "1", returns false before the config is touched.
        if (!(args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false"))) {
            return false;
        }

        // Boolean.parseBoolean ignores case, so "TRUE" stores true; the confirmation below echoes
        // args[1] as typed rather than re-reading the config.
        plugin.setMergeBookOnBook(Boolean.parseBoolean(args[1]));
        String message = "Set $6BookOnBook$f to $b<CommandInput>"
                .replace(
                        "<CommandInput>",
                        args[1]
                );
        commandSender.sendMessage(
                MessageUtil.format(message, true)
        );

        return true;
    }

    private boolean handleBookOnItemCommand(CommandSender commandSender, String[] args) {
        if (args.length < 2) {
            String message = "$6BookOnItem$f is currently $b<CommandInput>"
                    .replace(
                            "<CommandInput>",
                            String.valueOf(plugin.mergeBookOnItem())
                    );
            commandSender.sendMessage(
                    MessageUtil.format(message, true)
            );
            return true;
        }

        // Same validation and write-then-echo flow as the book-on-book handler, applied to the
        // book-on-item flag.
        if (!(args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false"))) {
            return false;
        }

        plugin.setMergeBookOnItem(Boolean.parseBoolean(args[1]));
        String message = "Set $6BookOnItem$f to $b<CommandInput>"
                .replace(
                        "<CommandInput>",
                        args[1]
                );
        commandSender.sendMessage(
                MessageUtil.format(message, true)
        );

        return true;
    }

    private boolean handleItemOnItem(CommandSender commandSender, String[] args) {
        if (args.length < 2) {
            String message = "$6ItemOnItem$f is currently $b<CommandInput>"
                    .replace(
                            "<CommandInput>",
                            String.valueOf(plugin.mergeItemOnItem())
                    );
            commandSender.sendMessage(
                    MessageUtil.format(message, true)
            );
            return true;
        }

        if (!(args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false"))) {
            return false;
        }

        // Stored under merge_item_on_item and saved to disk right away by the plugin setter.
        plugin.setMergeItemOnItem(Boolean.parseBoolean(args[1]));
        String message = "Set $6ItemOnItem$f to $b<CommandInput>"
                .replace(
                        "<CommandInput>",
                        args[1]
                );
        commandSender.sendMessage(
                MessageUtil.format(message, true)
        );

        return true;
    }
}
