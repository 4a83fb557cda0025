/*
 * Supplies tab suggestions for /enhancedenchants, but only to senders with the
 * enhancedenchants.admin permission. The first word is completed from the subcommand list; the
 * second gets a <number> hint or true/false depending on the subcommand, and later words get
 * nothing.
 */
package nl.ralvolix.enhancedenchants.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.ralvolix.enhancedenchants.constants.CommandConstants;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class EnhancedEnchantsTabCompleter implements TabCompleter {
    /**
     * Returns a list to tab complete after the command /enhancedenchants.
     *
     * @return the list with tab completions.
     */
    @Override
    public List<String> onTabComplete(
            CommandSender commandSender,
            Command command,
            String label,
            String[] args
    ) {
        // An empty list, rather than null, means no suggestions at all are offered to senders
        // without the permission.
        if (!commandSender.hasPermission("enhancedenchants.admin")) {
            return new ArrayList<>();
        }

        final List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            StringUtil.copyPartialMatches(
                    args[0],
                    CommandConstants.COMMANDS,
                    completions
            );
        }

        // The hint appears only while the second word is still empty; once a digit is typed the
        // list stays empty, since no number completions exist.
        if (args.length == 2 && args[1].length() == 0) {
            if (args[0].equalsIgnoreCase("maxrepaircost")
                    || args[0].equalsIgnoreCase("repaircostcap")) {
                completions.add("<number>");
            }
        }

        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("bookonbook")
                    || args[0].equalsIgnoreCase("bookonitem")
                    || args[0].equalsIgnoreCase("itemonitem")) {
                // copyPartialMatches keeps entries that start with the typed text, ignoring case,
                // so "t" gives true and an empty word gives both.
                StringUtil.copyPartialMatches(
                        args[1],
                        Arrays.asList(
                                "true",
                                "false"
                        ),
                        completions
                );
            }
        }

        return completions;
    }
}
