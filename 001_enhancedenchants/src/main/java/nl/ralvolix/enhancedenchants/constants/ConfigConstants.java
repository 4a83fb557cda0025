/*
 * Collects the config file names and the YAML keys read from them, grouped as top-level keys, keys
 * nested under another entry, message keys and one flag, plus a single int value.
 */
package nl.ralvolix.enhancedenchants.constants;

public class ConfigConstants {
  public static final String CONFIG_FILE = "config.yml";
  /**
   * The same file name is spelled out literally inside MessageConstants.WARNING_RENEW_CONFIG, so
   * renaming it here needs a matching edit there.
   */
  public static final String CONFIG_FILE_OLD = "config_OLD.yml";

  //Top-level entries in the config
  public static final String MAX_REPAIR_COST = "max_repair_cost";
  public static final String REPAIR_COST_CAP = "repair_cost_cap";
  public static final String MULTIPLIER = "multiplier";
  public static final String ENCHANTMENTS = "enchantments";
  public static final String TOO_EXPENSIVE_MESSAGE = "too_expensive_message";

  //Sub-level entries in the config
  public static final String LIMIT = "limit";
  public static final String DISABLED = "disabled";
  public static final String MERGE_BOOK_ON_BOOK = "merge_book_on_book";
  public static final String MERGE_BOOK_ON_ITEM = "merge_book_on_item";
  public static final String MERGE_ITEM_ON_ITEM = "merge_item_on_item";

  //Message entries in the config
  public static final String MESSAGE_40LEVELS_EXCEEDED = "message_40levels_exceeded";
  public static final String MESSAGE_CAN_REPAIR = "message_can_repair";
  public static final String MESSAGE_TOO_EXPENSIVE = "message_too_expensive";

  //Other
  public static final String LOG_ERRORS = "log_errors";
  /**
   * This is the only member that is not a key string: it is an int holding -1.
   */
  public static final int NO_LIMIT = -1;

}
