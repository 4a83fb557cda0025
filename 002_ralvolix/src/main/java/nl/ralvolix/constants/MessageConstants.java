/*
 * Chat text templates written with '&' color codes, which MessageUtil translates. Angle-bracket
 * placeholders are filled in with String.replace before the text is sent.
 */
package nl.ralvolix.constants;

public class MessageConstants {
    /**
     * Added in front of a message when MessageUtil.format is called with prefix set to true.
     */
    public static final String PREFIX = "&3[&l&bE&3nhanced&bE&3nchants&r&3]&r ";

    public static final String PLACEHOLDER_REPAIRCOST = "<RepairCost>";
    public static final String PLACEHOLDER_COMMAND_INPUT = "<CommandInput>";
    public static final String PLACEHOLDER_ENCHANT_NAME = "<Enchant>";

    public static final String MESSAGE_REPAIRCOST_40LEVELS_EXCEEDED = "Repair cost is &b" + PLACEHOLDER_REPAIRCOST + " levels&r for this.";
    public static final String MESSAGE_REPAIRCOST_CAN_REPAIR = "&7(You can combine even though it says \"&o" + "Too Expensive" + "&r&7!\")";
    public static final String MESSAGE_REPAIRCOST_TOO_EXPENSIVE = "Repair cost is &cToo Expensive&r for this.";

    public static final String MESSAGE_COMMAND_MULTIPLIER = "Set multiplier to &b" + PLACEHOLDER_COMMAND_INPUT;
    public static final String MESSAGE_COMMAND_REPAIR_COST = "Set max repair cost to &b" + PLACEHOLDER_COMMAND_INPUT;

    /**
     * Both warnings are sent to the console while the config is checked on enable.
     */
    public static final String WARNING_CONFIG_ENCHANT_DOESNT_EXIST = "&c[Warning]&r Enchant in config &o&c" + PLACEHOLDER_ENCHANT_NAME + "&r does not exist.";
    public static final String WARNING_CONFIG_ENCHANT_LIMIT_BELOW_VANILLA = "&c[Warning]&r Enchant limit in config &o&c" + PLACEHOLDER_ENCHANT_NAME + "&r is below the vanilla limit.";

    public static final String AUTHOR_MESSAGE = "made by &bJordan";
}
