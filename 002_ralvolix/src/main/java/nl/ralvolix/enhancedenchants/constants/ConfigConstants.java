package nl.ralvolix.enhancedenchants.constants;

/**
 * NO_LIMIT (-1) is returned for a limit of 0 or a missing limit.
 */
public class ConfigConstants {

    // Keys for the config:
    public static final String MAX_REPAIR_COST = "max_repair_cost";
    public static final String MULTIPLIER = "multiplier";
    /**
     * Entries are keyed by enchant key without namespace, e.g. sharpness: 10.
     */
    public static final String LIMITATIONS = "limitations";
    public static final String TOO_EXPENSIVE_MESSAGE = "too_expensive_message";

    // Special config value for no limit.
    public static final int NO_LIMIT = -1;
}
