/*
 * Names the root command looked up by Commands and its three subcommands, which Commands matches
 * case-insensitively against the first argument.
 */
package nl.ralvolix.enhancedenchants.constants;

import java.util.Arrays;
import java.util.List;

public class CommandConstants {

    public static final String COMMAND = "enhancedenchants";

    // Command arguments:
    public static final String MAX_REPAIR_COST = "maxrepaircost";
    public static final String MULTIPLIER = "multiplier";
    public static final String RELOAD = "reload";

    // A list of all possible commands.
    public static final List<String> COMMANDS = Arrays.asList(MAX_REPAIR_COST, MULTIPLIER, RELOAD);

}
