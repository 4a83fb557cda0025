/*
 * Config keys for the stored settings, plus the value returned for an unlimited enchant.
 */
package nl.ralvolix.constants;

public class ConfigConstants {
    public static final String MAX_REPAIR_COST = "max_repair_cost";
    public static final String MULTIPLIER = "multiplier";
    public static final String LIMITATIONS = "limitations";

    public static final int NO_LIMIT = -1;
}
