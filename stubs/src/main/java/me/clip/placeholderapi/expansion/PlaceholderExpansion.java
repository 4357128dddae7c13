// Stand-in for PlaceholderAPI (not the real library), written from its callers.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * A set of placeholders %identifier_params% answered by {@link #onPlaceholderRequest}.
 */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public abstract boolean persist();

    /**
     * Returns the text for the params, or null when the params are unknown.
     */
    public abstract String onPlaceholderRequest(Player player, String params);

    /**
     * Registers this expansion under its identifier with the running PlaceholderAPI plug-in.
     * False when PlaceholderAPI is not running or the identifier is already registered.
     */
    public boolean register() {
        if (!(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderAPIPlugin papi)) {
            return false;
        }
        return papi.registerExpansion(this);
    }
}
