package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Bukkit API: turns alternate colour codes into the section sign codes of chat.
 */
public final class ChatColor {
    private static final char COLOR_CHAR = '\u00A7';

    private ChatColor() {
    }

    /**
     * The given char followed by a colour or format code (0-9, a-f, k-o, r, either case) becomes the
     * section sign and that code in lower case; other text is left as it is.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])")
                .matcher(textToTranslate)
                .replaceAll(code -> COLOR_CHAR + code.group(1).toLowerCase());
    }
}
