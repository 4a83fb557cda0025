/*
 * Optionally puts the plugin prefix in front of a message, then turns its '&' codes into Bukkit
 * chat colors.
 */
package nl.ralvolix.util;

import nl.ralvolix.constants.MessageConstants;

import org.bukkit.ChatColor;

public class MessageUtil {
    public static String format(String message, boolean prefix) {
        String formattedMessage = prefix ? MessageConstants.PREFIX + message : message;

        return ChatColor.translateAlternateColorCodes('&', formattedMessage);
    }
}
