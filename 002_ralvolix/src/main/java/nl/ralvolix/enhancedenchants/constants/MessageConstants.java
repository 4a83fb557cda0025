/*
 * Holds the chat prefix, placeholder tokens and message templates; callers fill a template with
 * String.replace on its placeholder, then pass it to MessageUtil.format, which can prepend PREFIX
 * and turns & codes into chat colors.
 */
package nl.ralvolix.enhancedenchants.constants;

public class MessageConstants {

    // Message prefix
    public static final String PREFIX = "&3[&l&bE&3nhanced&bE&3nchants&r&3]&r ";

    // Placeholders
    public static final String PLACEHOLDER_REPAIRCOST = "<RepairCost>";
    /**
     * Commands substitutes the value read back from the config, not the raw argument.
     */
    public static final String PLACEHOLDER_COMMAND_INPUT = "<CommandInput>";
    /**
     * Filled with the raw key from the config's limitations section.
     */
    public static final String PLACEHOLDER_ENCHANT_NAME = "<Enchant>";

    // Custom anvil too expensive messages
    public static final String MESSAGE_REPAIRCOST_40LEVELS_EXCEEDED = "Repair cost is &b" + PLACEHOLDER_REPAIRCOST + " levels&r for this.";
    public static final String MESSAGE_REPAIRCOST_CAN_REPAIR = "&7(You can combine even though it says \"&oToo Expensive&r&7!\")";
    public static final String MESSAGE_REPAIRCOST_TOO_EXPENSIVE = "Repair cost is &cToo Expensive&r for this.";

    // Command messages
    public static final String MESSAGE_COMMAND_MULTIPLIER = "Set multiplier to &b" + PLACEHOLDER_COMMAND_INPUT;
    /**
     * Shows the stored value after clamping.
     */
    public static final String MESSAGE_COMMAND_REPAIR_COST = "Set max repair cost to &b"+ PLACEHOLDER_COMMAND_INPUT;
    public static final String MESSAGE_COMMAND_RELOAD = "Config has been reloaded.";

    // Warnings for config
    public static final String WARNING_CONFIG_ENCHANT_DOESNT_EXIST = "&c[Warning]&r Enchant in config &o&c"+ PLACEHOLDER_ENCHANT_NAME +"&r does not exist.";
    /**
     * Sent when the vanilla max level exceeds the configured limit, e.g. a limit of 3 for an
     * enchant whose vanilla maximum is 5.
     */
    public static final String WARNING_CONFIG_ENCHANT_LIMIT_BELOW_VANILLA = "&c[Warning]&r Enchant limit in config &o&c"+ PLACEHOLDER_ENCHANT_NAME +"&r is below the vanilla limit.";

    // Plugin console messages
    public static final String MESSAGE_UPDATE_CONFIG = "Config updated.";
    /**
     * Sent to the console with the prefix when the plugin is disabled.
     */
    public static final String MESSAGE_AUTHOR = "made by &bRowan";
}
