/*
 * Holds chat text templates with colour and format codes: a plugin prefix, repair cost texts,
 * texts reporting or setting subcommand values, config warnings and missing-entry messages. Each
 * code is written as ALT_COLOR_CHAR followed by one code character, and angle-bracket tokens mark
 * placeholders embedded in the templates. Every member is a compile-time constant built from these
 * pieces. Other classes therefore get the final text inlined and must be recompiled when a value
 * here changes.
 */
package nl.ralvolix.enhancedenchants.constants;

public class MessageConstants {
  /**
   * Changing this char re-encodes every string below at once, since each one is built from this
   * constant instead of a typed character.
   */
  public static final char ALT_COLOR_CHAR = '$';
  /**
   * This is the bracketed plugin name, with its two capital E letters styled apart from the rest.
   * It ends with a trailing space so that text appended after it does not run into the bracket.
   */
  public static final String PREFIX = ALT_COLOR_CHAR + "3[" + ALT_COLOR_CHAR + "l" + ALT_COLOR_CHAR + "bE" + ALT_COLOR_CHAR + "3nhanced" + ALT_COLOR_CHAR + "bE" + ALT_COLOR_CHAR + "3nchants" + ALT_COLOR_CHAR + "r" + ALT_COLOR_CHAR + "3]" + ALT_COLOR_CHAR + "r ";
  /**
   * Each token is literal text that several templates can embed; for example, <RepairCost> appears
   * both in a repair cost message and in the repair_cost_cap warning.
   */
  public static final String PLACEHOLDER_REPAIRCOST = "<RepairCost>";
  public static final String PLACEHOLDER_COMMAND_INPUT = "<CommandInput>";
  public static final String PLACEHOLDER_ENCHANT_NAME = "<Enchant>";
  public static final String PLACEHOLDER_ENCHANT_LIMIT = "<Limit>";
  public static final String PLACEHOLDER_CONFIG_ENTRY = "<Entry>";
  public static final String PLACEHOLDER_FILE_NAME = "<FileName>";

  public static final String MESSAGE_REPAIRCOST_40LEVELS_EXCEEDED = "Repair cost is " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_REPAIRCOST + " levels" + ALT_COLOR_CHAR + "r for this.";
  /**
   * Unlike its neighbours, this message contains no placeholder, and the escaped quotes put the
   * words Too Expensive inside literal double quotes.
   */
  public static final String MESSAGE_REPAIRCOST_CAN_REPAIR = ALT_COLOR_CHAR + "7(You can combine even though it says \"" + ALT_COLOR_CHAR + "oToo Expensive" + ALT_COLOR_CHAR + "r" + ALT_COLOR_CHAR + "7!\")";
  public static final String MESSAGE_REPAIRCOST_TOO_EXPENSIVE = "Repair cost is " + ALT_COLOR_CHAR + "cToo Expensive" + ALT_COLOR_CHAR + "r for this.";
  /**
   * This reply and the set and current-value replies that follow all use <CommandInput> for the
   * value, whether it is a new setting or the present one.
   */
  public static final String MESSAGE_COMMAND_REPAIR_COST = "Set max repair cost to " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_REPAIR_COST_CAP = "Set repair cost cap to " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_REPAIR_COST_CURRENT = "Max repair cost is currently " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_REPAIR_COST_CAP_CURRENT = "Repair cost cap is currently " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_RELOAD = "Config has been reloaded.";
  public static final String MESSAGE_COMMAND_BOOK_ON_BOOK = "Set " + ALT_COLOR_CHAR + "6BookOnBook" + ALT_COLOR_CHAR + "f to " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_BOOK_ON_ITEM = "Set " + ALT_COLOR_CHAR + "6BookOnItem" + ALT_COLOR_CHAR + "f to " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_ITEM_ON_ITEM = "Set " + ALT_COLOR_CHAR + "6ItemOnItem" + ALT_COLOR_CHAR + "f to " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_BOOK_ON_BOOK_CURRENT = ALT_COLOR_CHAR + "6BookOnBook" + ALT_COLOR_CHAR + "f is currently " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_BOOK_ON_ITEM_CURRENT = ALT_COLOR_CHAR + "6BookOnItem" + ALT_COLOR_CHAR + "f is currently " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;
  public static final String MESSAGE_COMMAND_ITEM_ON_ITEM_CURRENT = ALT_COLOR_CHAR + "6ItemOnItem" + ALT_COLOR_CHAR + "f is currently " + ALT_COLOR_CHAR + "b" + PLACEHOLDER_COMMAND_INPUT;

  /**
   * Prepended to each warning below up to WARNING_MESSAGE_ERROR; the missing-entry messages after
   * that are built without it.
   */
  public static final String PREFIX_WARNING = ALT_COLOR_CHAR + "c[Warning]" + ALT_COLOR_CHAR + "r ";
  public static final String WARNING_CONFIG_ENCHANT_DOESNT_EXIST = PREFIX_WARNING + "Enchant in config " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "c" + PLACEHOLDER_ENCHANT_NAME + ALT_COLOR_CHAR + "r does not exist.";
  public static final String WARNING_CONFIG_ENCHANT_LIMIT_BELOW_VANILLA = PREFIX_WARNING + "Enchant limit in config " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "c" + PLACEHOLDER_ENCHANT_NAME + ALT_COLOR_CHAR + "r is below the vanilla limit.";
  /**
   * The old config's file name is typed here rather than taken from
   * ConfigConstants.CONFIG_FILE_OLD, so the two must be kept equal by hand.
   */
  public static final String WARNING_RENEW_CONFIG = PREFIX_WARNING + "Config renewed because it was outdated or corrupted. Your old config was saved as " + ALT_COLOR_CHAR + "e" + "config_OLD.yml";
  public static final String WARNING_CONFIG_ENCHANT_ADDED = PREFIX_WARNING + "Config was missing enchantment " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "c" + PLACEHOLDER_ENCHANT_NAME + ALT_COLOR_CHAR + "r. Added it with limit " + ALT_COLOR_CHAR + "e" + PLACEHOLDER_ENCHANT_LIMIT + ALT_COLOR_CHAR + "r.";
  public static final String WARNING_CONFIG_ENCHANT_LIMIT_CAPPED = PREFIX_WARNING + "Config enchantment " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "c" + PLACEHOLDER_ENCHANT_NAME + ALT_COLOR_CHAR + "r was capped at level " + ALT_COLOR_CHAR + "e" + PLACEHOLDER_ENCHANT_LIMIT + ALT_COLOR_CHAR + "r.";
  /**
   * The entry name repair_cost_cap is typed literally, matching ConfigConstants.REPAIR_COST_CAP,
   * and the added value is carried by the <RepairCost> token.
   */
  public static final String WARNING_CONFIG_REPAIR_COST_CAP_ADDED = PREFIX_WARNING + "Config was missing entry " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "crepair_cost_cap" + ALT_COLOR_CHAR + "r. Added it with value " + ALT_COLOR_CHAR + "e" + PLACEHOLDER_REPAIRCOST + ALT_COLOR_CHAR + "r.";
  /**
   * Both the entry name, which matches ConfigConstants.LOG_ERRORS, and the value true are fixed
   * text with no placeholder.
   */
  public static final String WARNING_CONFIG_LOG_ERRORS_ADDED = PREFIX_WARNING + "Config was missing entry " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "clog_errors" + ALT_COLOR_CHAR + "r. Added it with value " + ALT_COLOR_CHAR + "etrue" + ALT_COLOR_CHAR + "r.";
  public static final String WARNING_OLD_CONFIG_DELETED = PREFIX_WARNING + "An old config file existed and was overwritten!";
  public static final String WARNING_MESSAGE_ERROR = PREFIX_WARNING + "An error occurred while sending a message from the config to a player. Was the config formatted correctly? Sending the default message instead.";
  public static final String MESSAGE_CONFIG_ENTRY_MISSING = "Config is missing entry " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "c" + PLACEHOLDER_CONFIG_ENTRY;
  public static final String MESSAGE_ENCHANT_ENTRY_MISSING = "Config is missing enchantment " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "c" + PLACEHOLDER_ENCHANT_NAME;
  /**
   * Holds two tokens: <Enchant> for the enchantment and <Entry> for the missing key under it.
   */
  public static final String MESSAGE_CONFIG_ENCHANT_ENTRY_MISSING = "Config enchantment " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "c" + PLACEHOLDER_ENCHANT_NAME + ALT_COLOR_CHAR + "r is missing entry " + ALT_COLOR_CHAR + "o" + ALT_COLOR_CHAR + "c" + PLACEHOLDER_CONFIG_ENTRY;
  public static final String MESSAGE_AUTHOR = "made by " + ALT_COLOR_CHAR + "bOrlen";
}
