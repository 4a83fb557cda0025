package nl.ralvolix.enhancedenchants.util;

import nl.ralvolix.enhancedenchants.constants.MessageConstants;

import org.bukkit.ChatColor;

/**
 * This class is used to create chat messages that have the correct formatting.
 */
public class MessageUtil {

    /**
     * This method will optionally add the plugin prefix to the given message, and will also translate
     * color codes.
     * @param message the message to parse.
     * @param prefix whether the plugin prefix should be added.
     * @return the formatted message.
     */
    public static String format(String message, boolean prefix) {
        // Add prefix
        String formattedMessage = prefix ? MessageConstants.PREFIX + message : message;

        // Parse message and return
        return ChatColor.translateAlternateColorCodes('&', formattedMessage);
    }
}
