/*
 * Adds the plugin's colored prefix when asked, then turns '$' codes into Minecraft chat color
 * codes.
 */
package nl.ralvolix.enhancedenchants.util;

import org.bukkit.ChatColor;

public class MessageUtil {
    public static String format(String message, boolean prefix) {
        String formattedMessage = prefix ? "$3[$l$bE$3nhanced$bE$3nchants$r$3]$r " + message : message;
        return ChatColor.translateAlternateColorCodes('$', formattedMessage);
    }
}
