// Stand-in for PlaceholderAPI (not the real library), written from its callers.
package me.clip.placeholderapi;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Replaces %identifier_params% in a text through the registered expansions.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /**
     * Every %identifier_params% whose identifier is registered and whose expansion answers the
     * params with a non-null value is replaced; everything else is left as it is.
     */
    public static String setPlaceholders(Player player, String text) {
        if (text == null
                || !(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderAPIPlugin papi)) {
            return text;
        }

        StringBuilder result = new StringBuilder();
        int start = text.indexOf('%');
        int copied = 0;
        while (start >= 0) {
            int end = text.indexOf('%', start + 1);
            if (end < 0) {
                break;
            }
            String value = request(papi, player, text.substring(start + 1, end));
            if (value == null) {
                // The closing % may open the next placeholder.
                start = end;
                continue;
            }
            result.append(text, copied, start).append(value);
            copied = end + 1;
            start = text.indexOf('%', copied);
        }
        return result.append(text.substring(copied)).toString();
    }

    private static String request(PlaceholderAPIPlugin papi, Player player, String placeholder) {
        int underscore = placeholder.indexOf('_');
        if (underscore <= 0) {
            return null;
        }
        PlaceholderExpansion expansion = papi.getExpansion(placeholder.substring(0, underscore));
        if (expansion == null) {
            return null;
        }
        return expansion.onPlaceholderRequest(player, placeholder.substring(underscore + 1));
    }
}
