package org.bukkit;

/**
 * Stand-in of the Bukkit API (not the real server): colour codes.
 */
public final class ChatColor {

    /**
     * Bukkit's ChatColor is an enum of colours; this stub only translates codes.
     */
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    private ChatColor() {
    }

    /** Turns altChar followed by a colour code into the section sign and that code. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
