/*
 * Names three input combinations: item with item, book onto item, and book with book.
 */
package nl.ralvolix.listeners;

enum MergeType {
    ITEM_ON_ITEM,
    BOOK_ON_ITEM,
    BOOK_ON_BOOK
}
