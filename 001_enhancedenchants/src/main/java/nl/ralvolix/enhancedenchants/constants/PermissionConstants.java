/*
 * Derives the admin and use permission nodes from one private root name.
 */
package nl.ralvolix.enhancedenchants.constants;

public class PermissionConstants {
  private static final String PERMISSION = "enhancedenchants";
  public static final String ADMIN = PERMISSION + ".admin";
  public static final String USE = PERMISSION + ".use";
}
