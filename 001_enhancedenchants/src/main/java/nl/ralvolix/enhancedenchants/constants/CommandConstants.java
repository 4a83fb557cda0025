/*
 * Defines the command's name, its subcommand names and the literal true and false argument words
 * as string constants, plus one list of the six subcommand names.
 */
package nl.ralvolix.enhancedenchants.constants;

import java.util.Arrays;
import java.util.List;

public class CommandConstants {
  //Actual command
  public static final String COMMAND = "enhancedenchants";

  //SubCommands
  public static final String MAX_REPAIR_COST = "maxrepaircost";
  public static final String REPAIR_COST_CAP = "repaircostcap";
  public static final String RELOAD = "reload";
  public static final String BOOK_ON_BOOK = "bookonbook";
  public static final String BOOK_ON_ITEM = "bookonitem";
  public static final String ITEM_ON_ITEM = "itemonitem";

  //SubCommand helper strings
  public static final String TRUE = "true";
  public static final String FALSE = "false";

  /**
   * Arrays.asList gives a fixed-size list, so add or remove throws UnsupportedOperationException;
   * a new subcommand constant appears in this list only if it is also written in here.
   */
  public static final List<String> COMMANDS = Arrays.asList(
          CommandConstants.MAX_REPAIR_COST,
          CommandConstants.REPAIR_COST_CAP,
          CommandConstants.RELOAD,
          CommandConstants.BOOK_ON_BOOK,
          CommandConstants.BOOK_ON_ITEM,
          CommandConstants.ITEM_ON_ITEM
  );
}
