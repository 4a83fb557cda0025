package nl.ralvolix.enhancedenchants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.ralvolix.enhancedenchants.constants.CommandConstants;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

/**
 * Tab completion for the EnhancedEnchants command.
 */
public class EnhancedEnchantsTabCompleter implements TabCompleter {

    /**
     * Return all options which can be completed on the current argument.
     *
     * The first argument completes to the subcommands, the second to "<number>" for maxrepaircost
     * or to "true"/"false" for the merge subcommands.
     */
    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        // Senders without the admin permission get an empty list, so nothing is suggested to them.
        if (!commandSender.hasPermission("enhancedenchants.admin")) {
            return new ArrayList<>();
        }

        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            // When writing the first argument, return list of possible commands.
            StringUtil.copyPartialMatches(args[0], CommandConstants.COMMANDS, completions);
        }
        // "<number>" is only a hint, offered while the second argument is still empty. Once typing
        // starts, nothing is suggested.
        if (args.length == 2 && args[1].length() == 0 && args[0].equalsIgnoreCase(CommandConstants.MAX_REPAIR_COST)) {
            completions.add("<number>");
        }
        // copyPartialMatches keeps only the options that start with the typed text, ignoring case.
        if (args.length == 2 && (args[0].equalsIgnoreCase(CommandConstants.BOOK_ON_BOOK) || args[0].equalsIgnoreCase(CommandConstants.BOOK_ON_ITEM) || args[0].equalsIgnoreCase(CommandConstants.ITEM_ON_ITEM))) {
            StringUtil.copyPartialMatches(args[1], Arrays.asList(CommandConstants.TRUE, CommandConstants.FALSE), completions);
        }

        return completions;
    }
}
