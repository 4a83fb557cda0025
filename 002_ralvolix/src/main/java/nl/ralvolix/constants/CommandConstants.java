/*
 * Command name and subcommand keywords, which the handler matches ignoring case.
 */
package nl.ralvolix.constants;

public class CommandConstants {
    public static final String COMMAND = "enhancedenchants";

    public static final String MAX_REPAIR_COST = "maxrepaircost";
    public static final String MULTIPLIER = "multiplier";
}
