/*
 * Names enchantments by lower-case, underscore-separated strings that serve as config keys, and
 * gathers them into one ordered list. It also maps a requested name to every config key it may be
 * stored under. The list and the lookup method share the same string constants, so changing a
 * value once changes both. Sweeping edge is the one enchantment with two spellings: only
 * "sweeping_edge" is in the list, while getConfigKeys accepts either spelling and returns both.
 */
package nl.ralvolix.enhancedenchants.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EnchantmentConstants {
  /**
   * Referring to constants declared further down is allowed here and never yields null. Each is a
   * static final String set from a literal, a compile-time constant that is inlined rather than
   * read during class initialisation. Arrays.asList makes the list fixed-size, so entries can be
   * replaced but not added or removed.
   */
  public static final List<String> ENCHANTMENTS = Arrays.asList(
          EnchantmentConstants.AQUA_AFFINITY,
          EnchantmentConstants.BANE_OF_ARTHROPODS,
          EnchantmentConstants.BLAST_PROTECTION,
          EnchantmentConstants.CHANNELING,
          EnchantmentConstants.BINDING,
          EnchantmentConstants.VANISHING,
          EnchantmentConstants.BREACH,
          EnchantmentConstants.DEPTH_STRIDER,
          EnchantmentConstants.DENSITY,
          EnchantmentConstants.EFFICIENCY,
          EnchantmentConstants.FEATHER_FALLING,
          EnchantmentConstants.FIRE_ASPECT,
          EnchantmentConstants.FIRE_PROTECTION,
          EnchantmentConstants.FLAME,
          EnchantmentConstants.FORTUNE,
          EnchantmentConstants.FROST_WALKER,
          EnchantmentConstants.IMPALING,
          EnchantmentConstants.INFINITY,
          EnchantmentConstants.KNOCKBACK,
          EnchantmentConstants.LOOTING,
          EnchantmentConstants.LOYALTY,
          EnchantmentConstants.LUCK_OF_THE_SEA,
          EnchantmentConstants.LURE,
          EnchantmentConstants.MENDING,
          EnchantmentConstants.MULTISHOT,
          EnchantmentConstants.PIERCING,
          EnchantmentConstants.POWER,
          EnchantmentConstants.PROJECTILE_PROTECTION,
          EnchantmentConstants.PROTECTION,
          EnchantmentConstants.PUNCH,
          EnchantmentConstants.QUICK_CHARGE,
          EnchantmentConstants.RESPIRATION,
          EnchantmentConstants.RIPTIDE,
          EnchantmentConstants.SHARPNESS,
          EnchantmentConstants.SILK_TOUCH,
          EnchantmentConstants.SMITE,
          EnchantmentConstants.SOUL_SPEED,
          EnchantmentConstants.SWEEPING_EDGE,
          EnchantmentConstants.SWIFT_SNEAK,
          EnchantmentConstants.WIND_BURST,
          EnchantmentConstants.THORNS,
          EnchantmentConstants.UNBREAKING
  );

  public static final String AQUA_AFFINITY = "aqua_affinity";
  public static final String BANE_OF_ARTHROPODS = "bane_of_arthropods";
  public static final String BLAST_PROTECTION = "blast_protection";
  public static final String CHANNELING = "channeling";
  /**
   * A constant's name does not always match its value: BINDING holds "binding_curse" and VANISHING
   * holds "vanishing_curse".
   */
  public static final String BINDING = "binding_curse";
  public static final String VANISHING = "vanishing_curse";
  public static final String BREACH = "breach";
  public static final String DEPTH_STRIDER = "depth_strider";
  public static final String DENSITY = "density";
  public static final String EFFICIENCY = "efficiency";
  public static final String FEATHER_FALLING = "feather_falling";
  public static final String FIRE_ASPECT = "fire_aspect";
  public static final String FIRE_PROTECTION = "fire_protection";
  public static final String FLAME = "flame";
  public static final String FORTUNE = "fortune";
  public static final String FROST_WALKER = "frost_walker";
  public static final String IMPALING = "impaling";
  public static final String INFINITY = "infinity";
  public static final String KNOCKBACK = "knockback";
  public static final String LOOTING = "looting";
  public static final String LOYALTY = "loyalty";
  public static final String LUCK_OF_THE_SEA = "luck_of_the_sea";
  public static final String LURE = "lure";
  public static final String MENDING = "mending";
  public static final String MULTISHOT = "multishot";
  public static final String PIERCING = "piercing";
  public static final String POWER = "power";
  public static final String PROJECTILE_PROTECTION = "projectile_protection";
  public static final String PROTECTION = "protection";
  public static final String PUNCH = "punch";
  public static final String QUICK_CHARGE = "quick_charge";
  public static final String RESPIRATION = "respiration";
  public static final String RIPTIDE = "riptide";
  public static final String SHARPNESS = "sharpness";
  public static final String SILK_TOUCH = "silk_touch";
  public static final String SMITE = "smite";
  public static final String SOUL_SPEED = "soul_speed";
  //Both "sweeping" and "sweeping_edge" are accepted as config keys for the same enchantment.
  public static final String SWEEPING = "sweeping";
  /**
   * This is the spelling placed in ENCHANTMENTS; SWEEPING is reached only as an alias through
   * getConfigKeys.
   */
  public static final String SWEEPING_EDGE = "sweeping_edge";
  public static final String SWIFT_SNEAK = "swift_sneak";
  public static final String WIND_BURST = "wind_burst";
  public static final String THORNS = "thorns";
  public static final String UNBREAKING = "unbreaking";

  /**
   * Returns the keys to try for one enchantment, with the given name first. For example,
   * "sweeping_edge" gives [sweeping_edge, sweeping], "sweeping" gives [sweeping, sweeping_edge]
   * and "sharpness" gives [sharpness]. A null argument raises no exception, because equals is
   * called on the constants; it yields a one-element list holding null. None of the returned lists
   * can grow, and the single-element one cannot be changed at all.
   */
  public static List<String> getConfigKeys(String enchantment) {
    if (SWEEPING_EDGE.equals(enchantment)) {
      return Arrays.asList(SWEEPING_EDGE, SWEEPING);
    }
    if (SWEEPING.equals(enchantment)) {
      return Arrays.asList(SWEEPING, SWEEPING_EDGE);
    }
    // Any other string, including one not in ENCHANTMENTS, is returned alone without any check.
    return Collections.singletonList(enchantment);
  }
}
