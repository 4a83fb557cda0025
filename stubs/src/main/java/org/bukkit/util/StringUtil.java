package org.bukkit.util;

import java.util.Collection;

/**
 * Stand-in for the Bukkit API: string helpers for tab completion.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Adds each option that starts with the token, ignoring case, to the collection.
     */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> options, T collection) {
        for (String option : options) {
            if (option.regionMatches(true, 0, token, 0, token.length())) {
                collection.add(option);
            }
        }
        return collection;
    }
}
