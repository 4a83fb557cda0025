/*
 * Enumerates three merge kinds: item onto item, book onto item, and book onto book.
 */
package nl.ralvolix.enhancedenchants.domain;

public enum MergeType {
  ITEM_ON_ITEM,
  BOOK_ON_ITEM,
  BOOK_ON_BOOK
}
