/*
 * Registers itself as executor and tab completer for the plugin command, then dispatches on the
 * first argument. The multiplier and max repair cost subcommands parse the second argument, pass
 * it to the plugin setter, which clamps it to 1..Short.MAX_VALUE and saves the config, then reply
 * with the value read back. Reload re-reads the config file. Every failure path returns false,
 * which Bukkit answers with the command's usage text.
 */
package nl.ralvolix.enhancedenchants.commands;

import nl.ralvolix.enhancedenchants.EnhancedEnchants;
import nl.ralvolix.enhancedenchants.EnhancedEnchantsTabCompleter;
import nl.ralvolix.enhancedenchants.constants.CommandConstants;
import nl.ralvolix.enhancedenchants.constants.MessageConstants;
import nl.ralvolix.enhancedenchants.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {

    private final EnhancedEnchants plugin;

    public Commands(EnhancedEnchants plugin) {
        this.plugin = plugin;
        // getCommand only finds commands declared in plugin.yml under this name.
        plugin.getCommand(CommandConstants.COMMAND).setExecutor(this);
        plugin.getCommand(CommandConstants.COMMAND).setTabCompleter(new EnhancedEnchantsTabCompleter());
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (args.length < 1) return false;

        try {
            if (args[0].equalsIgnoreCase(CommandConstants.MULTIPLIER)) {
                // Set multiplier
                plugin.setMultiplier(Integer.parseInt(args[1]));
                // Reports the clamped value that is stored, so "0" is reported as 1.
                String message = MessageConstants.MESSAGE_COMMAND_MULTIPLIER.replace(MessageConstants.PLACEHOLDER_COMMAND_INPUT, String.valueOf(plugin.getMultiplier()));
                commandSender.sendMessage(MessageUtil.format(message, true));
                return true;
            } else if (args[0].equalsIgnoreCase(CommandConstants.MAX_REPAIR_COST)) {
                // Set max repair cost
                plugin.setMaxRepairCost(Integer.parseInt(args[1]));
                // Reading back through the getter shows the clamping, e.g. 99999 is stored and
                // reported as 32767.
                String message = MessageConstants.MESSAGE_COMMAND_REPAIR_COST.replace(MessageConstants.PLACEHOLDER_COMMAND_INPUT, String.valueOf(plugin.getMaxRepairCost()));
                commandSender.sendMessage(MessageUtil.format(message, true));
                return true;
            } else if (args[0].equalsIgnoreCase(CommandConstants.RELOAD)) {
                // Reload config
                plugin.reloadConfig();
                commandSender.sendMessage(MessageUtil.format(MessageConstants.MESSAGE_COMMAND_RELOAD, true));
                return true;
            }

            // Any first argument other than the three checked above ends up here.
            return false;
        } catch (Exception ex) {
            // Catches a missing value (args[1] out of bounds) or non-numeric text from
            // Integer.parseInt; parsing runs before the setter, so nothing is saved then.
            return false;
        }
    }
}
