package nl.ralvolix.enhancedenchants.listeners;

/**
 * The possible merge types.
 */
enum MergeType {
    ITEM_ON_ITEM,
    BOOK_ON_ITEM,
    BOOK_ON_BOOK;
}
