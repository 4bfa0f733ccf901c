package org.bukkit.util;

import java.util.Collection;

/**
 * Stand-in of the Bukkit API (not the real server).
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Adds to collection each original that starts with token, ignoring case. */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        // Nulls aren't checked here; Bukkit throws IllegalArgumentException for them.
        for (String original : originals) {
            if (original.regionMatches(true, 0, token, 0, token.length())) {
                collection.add(original);
            }
        }
        return collection;
    }
}
