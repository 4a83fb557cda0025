/*
 * Runs the plugin command. The first argument picks the setting and the second gives an integer.
 * The value is stored through the plugin's setters, and the sender is told the value that was
 * actually saved. Returning false lets Bukkit show the command's usage text.
 */
package nl.ralvolix.commands;

import nl.ralvolix.EnhancedEnchants;
import nl.ralvolix.constants.CommandConstants;
import nl.ralvolix.constants.MessageConstants;
import nl.ralvolix.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ConfigurationCommands implements CommandExecutor {
    private final EnhancedEnchants plugin;

    public ConfigurationCommands(EnhancedEnchants plugin) {
        this.plugin = plugin;

        // Binds this executor to the command declared in the plugin description as soon as the
        // object is built.
        plugin.getCommand(CommandConstants.COMMAND).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // Fewer than two arguments is rejected, and any arguments after the second are ignored.
        if (args.length < 2) {
            return false;
        }

        // Check if commands are valid. If not, return false
        try {
            if (args[0].equalsIgnoreCase(CommandConstants.MULTIPLIER)) {
                plugin.setMultiplier(Integer.parseInt(args[1]));

                String message = MessageConstants.MESSAGE_COMMAND_MULTIPLIER
                        .replace(MessageConstants.PLACEHOLDER_COMMAND_INPUT, String.valueOf(plugin.getMultiplier()));

                commandSender.sendMessage(MessageUtil.format(message, true));
                return true;

            } else if (args[0].equalsIgnoreCase(CommandConstants.MAX_REPAIR_COST)) {
                plugin.setMaxRepairCost(Integer.parseInt(args[1]));

                String message = MessageConstants.MESSAGE_COMMAND_REPAIR_COST
                        .replace(MessageConstants.PLACEHOLDER_COMMAND_INPUT, String.valueOf(plugin.getMaxRepairCost()));

                commandSender.sendMessage(MessageUtil.format(message, true));
                return true;

            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            // Input that is not a number, or is outside int range, changes nothing and shows the
            // usage text.
            return false;
        }
    }
}
