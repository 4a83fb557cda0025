/*
 * Recomputes anvil results so that enchantments can be combined past their normal maximum level.
 * Each anvil preparation is checked first: both input slots and the server's own result must hold
 * an item. The handler then picks a merge path from which slots hold enchanted books and rebuilds
 * the enchantments on a copy of the left item. It copies the rename, damage and prior-work cost
 * from the server's result and adds a per-level surcharge to the repair cost. Players without the
 * use permission get vanilla-capped levels, and their anvil cost limit is never raised. A static
 * list shared by every instance holds back repeat cost messages until a player's entry is removed,
 * and each message schedules that removal through the plugin.
 */
package nl.ralvolix.enhancedenchants.listeners;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.ralvolix.enhancedenchants.EnhancedEnchants;
import nl.ralvolix.enhancedenchants.constants.ConfigConstants;
import nl.ralvolix.enhancedenchants.domain.MergeResult;
import nl.ralvolix.enhancedenchants.domain.MergeType;
import nl.ralvolix.enhancedenchants.exceptions.EventViewHumanEntityNotAPlayerException;
import nl.ralvolix.enhancedenchants.exceptions.MergeTypeDisabledException;
import nl.ralvolix.enhancedenchants.exceptions.RepairCostTooExpensiveException;
import nl.ralvolix.enhancedenchants.exceptions.UnhandleableAnvilEventException;
import nl.ralvolix.enhancedenchants.util.MessageUtil;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;

public class AnvilListener implements Listener {

  /**
   * Source of all configuration read here: cost limits, multipliers, per-enchantment limits,
   * disabled enchantments, message texts and toggles.
   */
  private final EnhancedEnchants plugin;
  /**
   * Players who have already been sent a cost message. The list is static, so every listener
   * instance shares it, and every access synchronizes on the list itself.
   */
  private static final List<UUID> playersMessagedForEventList = new ArrayList<>();

  public AnvilListener(EnhancedEnchants plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void onAnvilEvent(PrepareAnvilEvent event) {
    // Each exception type stands for one outcome. Not-a-player and unhandleable events leave the
    // server's result untouched, while a disabled merge type or an over-limit cost clears the
    // result.
    try {
      Player player = getPlayerFromEvent(event);

      ItemStack leftItem = getVerifiedLeftItemFromEvent(event);
      ItemStack rightItem = getVerifiedRightItemFromEvent(event);
      ItemStack vanillaResult = event.getResult();
      // The plugin only acts when the server itself produced a result, so combinations the server
      // rejects stay rejected.
      verifyEventResult(vanillaResult);

      int maxRepairCost = plugin.getMaxRepairCost();
      int repairCostCap = plugin.getRepairCostCap();

      boolean hasPermission = player.hasPermission("enhancedenchants.use");
      if (!hasPermission) {
        // Without the permission the limit can only be lowered, never raised above what the anvil
        // already had.
        maxRepairCost = Math.min(maxRepairCost, event.getInventory().getMaximumRepairCost());
      }
      // This is set before any cost is computed, so that for permitted players costs above the
      // vanilla limit stay craftable up to the configured maximum.
      event.getInventory().setMaximumRepairCost(maxRepairCost);

      MergeResult mergeResult = getMergeResult(leftItem, rightItem, hasPermission);
      // The rename, the durability repair and the prior-work cost come from the server's own
      // result. Only the enchantments are recomputed here.
      transplantVanillaResultProperties(mergeResult.getItem(), vanillaResult);
      event.setResult(mergeResult.getItem());

      if (!hasPermission) {
        // Without the permission every result level is capped at the vanilla maximum, so
        // calculateExtraRepairCost would add nothing and the server's cost stands.
        return;
      }

      // Example: a vanilla cost of 12 plus an extra 6 gives 18; with a cap of 30 the cost shown is
      // 18, and with a cap of 15 it is 15.
      int calculatedRepairCost = event.getInventory().getRepairCost() + mergeResult.getExtraRepairCost();
      int repairCost = Math.min(calculatedRepairCost, repairCostCap);
      event.getInventory().setRepairCost(repairCost);
      // Receives both the uncapped and the capped cost, because the limit check uses the uncapped
      // one.
      verifyRepairCost(player, maxRepairCost, calculatedRepairCost, repairCost);
    } catch (EventViewHumanEntityNotAPlayerException | UnhandleableAnvilEventException ignore) {
      // Event is not an Anvil Event that should be handled in EnhancedEnchants, so we ignore it
    } catch (MergeTypeDisabledException | RepairCostTooExpensiveException ignore) {
      // Clearing the result empties the output slot, so the player cannot take the item.
      event.setResult(null);
    } catch (Exception unexpectedException) {
      unexpectedException.printStackTrace();
      // Logs whatever result the event holds at that moment, which may already be the merged item
      // if the failure came after setResult.
      plugin.getErrorLogService().logAnvilException(
          unexpectedException,
          getPlayerFromEventIfAvailable(event),
          event.getInventory().getItem(0),
          event.getInventory().getItem(1),
          event.getResult(),
          event.getInventory().getRepairCost(),
          event.getInventory().getMaximumRepairCost()
      );
    }
  }

  /**
   * After removal, that player can be sent a cost message again.
   */
  public void removePlayerFromMessagedForEventList(UUID playerUniqueId) {
    synchronized (playersMessagedForEventList) {
      playersMessagedForEventList.remove(playerUniqueId);
    }
  }

  private MergeResult getMergeResult(ItemStack leftItem, ItemStack rightItem, boolean hasPermission) throws MergeTypeDisabledException {
    MergeResult result = null;
    // getMergeType returns only these three values, so result is never null on return. The
    // fall-through from ITEM_ON_ITEM into default only reaches a break.
    switch (getMergeType(leftItem, rightItem)) {
      case BOOK_ON_BOOK:
        if (!plugin.mergeBookOnBook()) throw new MergeTypeDisabledException();
        result = mergeEnchantedBooks(leftItem, rightItem, hasPermission);
        break;
      case BOOK_ON_ITEM:
        if (!plugin.mergeBookOnItem()) throw new MergeTypeDisabledException();
        result = mergeBookAndItem(leftItem, rightItem, hasPermission);
        break;
      case ITEM_ON_ITEM:
        if (!plugin.mergeItemOnItem()) throw new MergeTypeDisabledException();
        result = mergeEnchantedItems(leftItem, rightItem, hasPermission);
      default:
        break;
    }
    return result;
  }

  // Item and Item
  private MergeResult mergeEnchantedItems(ItemStack leftItem, ItemStack rightItem, boolean hasPermission) {
    // The left item is the base, so its type, name and other data carry over, and only
    // enchantments are rewritten.
    ItemStack resultItem = leftItem.clone();
    MergeResult mergeResult = new MergeResult(resultItem);

    ItemMeta leftMeta = leftItem.getItemMeta();
    ItemMeta rightMeta = rightItem.getItemMeta();

    // Disabled enchantments are stripped from the copy first; the loops below also skip them, so
    // they never reach the result.
    removeDisabledEnchantments(resultItem);

    // Loop though enchantments on the left slot
    leftMeta.getEnchants().forEach((enchant, level) -> {
      if (plugin.isEnchantmentDisabled(enchant.getKey().getKey())) return;

      // Each left enchantment is weighed against the same enchantment on the right item, if
      // present.
      int resultLevel = getResultLevel(level, enchant, rightMeta.getEnchants(), hasPermission);
      mergeResult.addRepairCost(calculateExtraRepairCost(enchant, resultLevel));
      resultItem.addUnsafeEnchantment(enchant, resultLevel);
    });

    // Add all enchants of the right slot to the item
    rightMeta.getEnchants().forEach((enchant, level) -> {
      if (plugin.isEnchantmentDisabled(enchant.getKey().getKey())) return;
      // Shared enchantments were already merged in the left loop. getItemMeta is fetched fresh on
      // every pass, so conflicts are also checked against right-side enchantments added earlier in
      // this loop.
      if (resultItem.getEnchantments().containsKey(enchant) || resultItem.getItemMeta().hasConflictingEnchant(enchant)) return;

      // An empty map means no combining happens; the level is only clamped by the permission
      // rules.
      int resultLevel = getResultLevel(level, enchant, Map.of(), hasPermission);
      mergeResult.addRepairCost(calculateExtraRepairCost(enchant, resultLevel));
      resultItem.addUnsafeEnchantment(enchant, resultLevel);
    });

    return mergeResult;
  }

  // Book and Item
  private MergeResult mergeBookAndItem(ItemStack item, ItemStack book, boolean hasPermission) {
    ItemStack resultItem = item.clone();
    MergeResult mergeResult = new MergeResult(resultItem);
    // The cast requires the second argument to be an enchanted book, whose meta keeps its
    // enchantments as stored enchantments.
    EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) book.getItemMeta();

    removeDisabledEnchantments(resultItem);

    // Loop though enchantments on the item
    item.getEnchantments().forEach((enchant, level) -> {
      if (plugin.isEnchantmentDisabled(enchant.getKey().getKey())) return;

      int resultLevel = getResultLevel(level, enchant, bookMeta.getStoredEnchants(), hasPermission);
      mergeResult.addRepairCost(calculateExtraRepairCost(enchant, resultLevel));
      resultItem.addUnsafeEnchantment(enchant, resultLevel);
    });

    // Add all enchants of the book to the item
    bookMeta.getStoredEnchants().forEach((enchant, level) -> {
      if (plugin.isEnchantmentDisabled(enchant.getKey().getKey())) return;
      // Book enchantments that cannot apply to the item's type are dropped rather than added.
      if (!enchant.canEnchantItem(resultItem)) return;
      if (resultItem.getEnchantments().containsKey(enchant) || resultItem.getItemMeta().hasConflictingEnchant(enchant)) return;

      int resultLevel = getResultLevel(level, enchant, Map.of(), hasPermission);
      mergeResult.addRepairCost(calculateExtraRepairCost(enchant, resultLevel));
      resultItem.addUnsafeEnchantment(enchant, resultLevel);
    });

    return mergeResult;
  }

  // Book and Book
  private MergeResult mergeEnchantedBooks(ItemStack leftBook, ItemStack rightBook, boolean hasPermission) {
    ItemStack resultItem = leftBook.clone();
    MergeResult mergeResult = new MergeResult(resultItem);
    // A single meta object is edited throughout, so the containsKey and conflict checks in the
    // right loop see enchantments added by the left loop.
    EnchantmentStorageMeta resultMeta = (EnchantmentStorageMeta) resultItem.getItemMeta();
    EnchantmentStorageMeta leftMeta = (EnchantmentStorageMeta) leftBook.getItemMeta();
    EnchantmentStorageMeta rightMeta = (EnchantmentStorageMeta) rightBook.getItemMeta();

    removeDisabledStoredEnchantments(resultMeta);

    // Loop though stored enchantments of the left slot
    leftMeta.getStoredEnchants().forEach((enchant, level) -> {
      if (plugin.isEnchantmentDisabled(enchant.getKey().getKey())) return;

      int resultLevel = getResultLevel(level, enchant, rightMeta.getStoredEnchants(), hasPermission);
      mergeResult.addRepairCost(calculateExtraRepairCost(enchant, resultLevel));
      // Passing true ignores the level restriction, which allows stored levels above the normal
      // maximum.
      resultMeta.addStoredEnchant(enchant, resultLevel, true);
    });

    // Add all stored enchants of the right slot to the item
    rightMeta.getStoredEnchants().forEach((enchant, level) -> {
      if (plugin.isEnchantmentDisabled(enchant.getKey().getKey())) return;

      if (resultMeta.getStoredEnchants().containsKey(enchant) || resultMeta.hasConflictingStoredEnchant(enchant)) return;

      int resultLevel = getResultLevel(level, enchant, Map.of(), hasPermission);
      mergeResult.addRepairCost(calculateExtraRepairCost(enchant, resultLevel));
      resultMeta.addStoredEnchant(enchant, resultLevel, true);
    });

    // All stored-enchantment changes, including the removal of disabled ones, take effect on the
    // book only through this write-back.
    resultItem.setItemMeta(resultMeta);
    return mergeResult;
  }

  private void transplantVanillaResultProperties(ItemStack mergedItem, ItemStack vanillaResult) {
    ItemMeta vanillaMeta = vanillaResult.getItemMeta();
    ItemMeta mergedMeta = mergedItem.getItemMeta();

    // If either item has no meta, nothing is copied and the merged item keeps the left item's own
    // name, damage and prior-work cost.
    if (vanillaMeta == null || mergedMeta == null) return;

    // Passing null removes the name, so clearing the name field in the anvil also clears it on the
    // merged item.
    mergedMeta.setDisplayName(vanillaMeta.hasDisplayName() ? vanillaMeta.getDisplayName() : null);

    // Damage is copied only for item types that have durability, which leaves books and other
    // non-damageable items alone.
    if (mergedItem.getType().getMaxDurability() > 0 && vanillaMeta instanceof Damageable && mergedMeta instanceof Damageable) {
      ((Damageable) mergedMeta).setDamage(((Damageable) vanillaMeta).getDamage());
    }

    // The server's result holds the raised prior-work cost, so each anvil use costs more as usual.
    if (vanillaMeta instanceof Repairable && mergedMeta instanceof Repairable) {
      ((Repairable) mergedMeta).setRepairCost(((Repairable) vanillaMeta).getRepairCost());
    }

    // Without this write-back none of the copied properties would reach the item.
    mergedItem.setItemMeta(mergedMeta);
  }

  /**
   * Example with the permission and no configured limit: Sharpness IV on both sides gives V, and V
   * on both sides gives VI. III against V gives V, and V against III keeps V. Enchantments with a
   * maximum level of 1 are never raised this way.
   */
  private int getResultLevel(int level, Enchantment enchant, Map<Enchantment, Integer> otherEnchants, boolean hasPermission) {
    // Get result level to apply on final item
    int resultLevel = level;

    // Increase enchantment level if levels are the same
    // If the other side holds a higher level of the same enchantment, use that level
    if (otherEnchants.containsKey(enchant) && enchant.getMaxLevel() != 1) {
      final int rightLevel = otherEnchants.get(enchant);
      if (rightLevel == level) {
        resultLevel++;
      } else if (rightLevel > level) {
        resultLevel = rightLevel;
      }
    }

    // Limit enchants on merged item to the set limitation (-1 means no limitation)
    int enchantLimitation = plugin.getLimitationForEnchant(enchant.getKey().getKey());
    if (!hasPermission) {
      // Without the permission the level is clamped to the vanilla maximum even if an input
      // already held more, so VI against VI yields V.
      return Math.min(enchant.getMaxLevel(), resultLevel);
    } else {
      return enchantLimitation == ConfigConstants.NO_LIMIT ? resultLevel : Math.min(resultLevel, enchantLimitation);
    }
  }

  /**
   * Anything that is neither two non-books nor two books, meaning only one side is an enchanted
   * book, counts as BOOK_ON_ITEM.
   */
  private MergeType getMergeType(ItemStack leftItem, ItemStack rightItem) {
    if (leftItem.getType() != Material.ENCHANTED_BOOK && rightItem.getType() != Material.ENCHANTED_BOOK) {
      return MergeType.ITEM_ON_ITEM;
    } else if (leftItem.getType() == Material.ENCHANTED_BOOK && rightItem.getType() == Material.ENCHANTED_BOOK) {
      return MergeType.BOOK_ON_BOOK;
    } else {
      return MergeType.BOOK_ON_ITEM;
    }
  }

  private int calculateExtraRepairCost(Enchantment enchant, int level) {
    // Only levels above the normal maximum cost extra. Example: level 7 with a maximum of 5 and a
    // multiplier of 2 adds (7 - 5) * 2 = 4 levels; level 5 or lower adds 0.
    return level <= enchant.getMaxLevel() ? 0 : (level - enchant.getMaxLevel()) * plugin.getMultiplier(enchant.getKey().getKey());
  }

  private void messagePlayerAboutRepairCost(Player player, int repairCost) {
    if (!plugin.shouldSendTooExpensiveMessage()) return;

    // Check and insert happen under one lock, so a player is added at most once. When the early
    // return is taken, nothing new is scheduled for removal.
    synchronized (playersMessagedForEventList) {
      if (playersMessagedForEventList.contains(player.getUniqueId())) return;
      playersMessagedForEventList.add(player.getUniqueId());
    }

    try {
      // The configured text may contain the placeholder, which is replaced with the capped cost.
      String message = plugin.getMessage40LevelsExceeded().replace("<RepairCost>", repairCost + "");
      player.sendMessage(MessageUtil.format(message, true));
      player.sendMessage(MessageUtil.format(plugin.getMessageCanRepair(), false));
    } catch (Exception e) {
      // If the configured message fails to format or send, the console is told and the player
      // still gets a built-in message.
      messageConsoleAboutErrorAndSendDefaultMessageToPlayer(player, repairCost);
    } finally {
      // Runs after every message attempt, so the entry added above always gets a removal
      // scheduled.
      plugin.scheduleTaskRemovePlayerFromMessagedForEventList(player.getUniqueId());
    }
  }

  private void messageConsoleAboutErrorAndSendDefaultMessageToPlayer(Player player, int repairCost) {
    plugin.messageConsoleAboutMessageError();
    // The built-in fallback texts tell the player that the combination works even though the anvil
    // labels it too expensive.
    String message = "Repair cost is $b<RepairCost> levels$r for this.".replace("<RepairCost>", repairCost + "");
    player.sendMessage(MessageUtil.format(message, true));
    player.sendMessage(MessageUtil.format("$7(You can combine even though it says \"$oToo Expensive$r$7!\")", false));
  }

  private void messagePlayerAboutRepairCostTooExpensive(Player player) {
    if (!plugin.shouldSendTooExpensiveMessage()) return;

    synchronized (playersMessagedForEventList) {
      // This shares the same list as messagePlayerAboutRepairCost, so a player is sent at most one
      // of the two messages until their entry is removed.
      if (playersMessagedForEventList.contains(player.getUniqueId())) return;
      playersMessagedForEventList.add(player.getUniqueId());
    }

    try {
      player.sendMessage(MessageUtil.format(plugin.getMessageTooExpensive(), true));
    } catch (Exception e) {
      plugin.messageConsoleAboutMessageError();
      player.sendMessage(MessageUtil.format("Repair cost is $cToo Expensive$r for this.", true));
    } finally {
      plugin.scheduleTaskRemovePlayerFromMessagedForEventList(player.getUniqueId());
    }
  }

  private void removeDisabledEnchantments(ItemStack resultItem) {
    ItemMeta resultMeta = resultItem.getItemMeta();
    // Iterates over a copy of the key set, so removing enchantments from the meta does not disturb
    // the loop.
    for (Enchantment enchant : new HashSet<>(resultMeta.getEnchants().keySet())) {
      if (plugin.isEnchantmentDisabled(enchant.getKey().getKey())) {
        resultMeta.removeEnchant(enchant);
      }
    }
    // Removals made on the meta take effect on the item only through this write-back.
    resultItem.setItemMeta(resultMeta);
  }

  /**
   * Only edits the given meta; the caller must write it back to the item.
   */
  private void removeDisabledStoredEnchantments(EnchantmentStorageMeta resultMeta) {
    for (Enchantment enchant : new HashSet<>(resultMeta.getStoredEnchants().keySet())) {
      if (plugin.isEnchantmentDisabled(enchant.getKey().getKey())) {
        resultMeta.removeStoredEnchant(enchant);
      }
    }
  }

  /**
   * Returns true when any enchantment, or any stored enchantment for books, is above its normal
   * maximum level.
   */
  private boolean hasEnhancedEnchant(ItemStack item) {
    if (item.getType() == Material.ENCHANTED_BOOK) {
      for (Map.Entry<Enchantment, Integer> entry : ((EnchantmentStorageMeta) item.getItemMeta()).getStoredEnchants().entrySet()) {
        if (entry.getKey().getMaxLevel() < entry.getValue()) {
          return true;
        }
      }
    } else {
      for (Map.Entry<Enchantment, Integer> entry : item.getEnchantments().entrySet()) {
        if (entry.getKey().getMaxLevel() < entry.getValue()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A view opened by a human entity that is not a Player ends handling through the ignored-event
   * path.
   */
  private Player getPlayerFromEvent(PrepareAnvilEvent event) throws EventViewHumanEntityNotAPlayerException {
    if (!(event.getView().getPlayer() instanceof Player)) throw new EventViewHumanEntityNotAPlayerException();
    return (Player) event.getView().getPlayer();
  }

  /**
   * Used only for error logging, where a null player is passed on instead of stopping.
   */
  private Player getPlayerFromEventIfAvailable(PrepareAnvilEvent event) {
    if (!(event.getView().getPlayer() instanceof Player)) return null;
    return (Player) event.getView().getPlayer();
  }

  private ItemStack getVerifiedLeftItemFromEvent(PrepareAnvilEvent event) throws UnhandleableAnvilEventException {
    // Slot 0 is the left input and slot 1 the right input.
    ItemStack leftItem = event.getInventory().getItem(0);
    if (isNullOrAir(leftItem)) throw new UnhandleableAnvilEventException();
    return leftItem;
  }

  private ItemStack getVerifiedRightItemFromEvent(PrepareAnvilEvent event) throws UnhandleableAnvilEventException {
    ItemStack rightItem = event.getInventory().getItem(1);
    if (isNullOrAir(rightItem)) throw new UnhandleableAnvilEventException();
    return rightItem;
  }

  private void verifyEventResult(ItemStack result) throws UnhandleableAnvilEventException {
    if (isNullOrAir(result)) throw new UnhandleableAnvilEventException();
  }

  private void verifyRepairCost(Player player, int maxRepairCost, int calculatedRepairCost, int repairCost) throws RepairCostTooExpensiveException {
    // The uncapped cost is compared, so the cap cannot rescue a merge whose raw cost exceeds the
    // maximum. Example: with a maximum of 100, a cost of 105 clears the result even if the cap
    // would show 39.
    if (calculatedRepairCost > maxRepairCost) {
      messagePlayerAboutRepairCostTooExpensive(player);
      throw new RepairCostTooExpensiveException();
    } else if (repairCost >= 40) {
      messagePlayerAboutRepairCost(player, repairCost);
    }
  }

  private boolean isNullOrAir(ItemStack item) {
    // An empty slot can arrive either as null or as an AIR stack, so both count as missing.
    return item == null || item.getType() == Material.AIR;
  }


}
