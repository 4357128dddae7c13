// Stand-in for PlaceholderAPI (not the real library), written from its callers.
package me.clip.placeholderapi;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.plugin.java.JavaPlugin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The plug-in named "PlaceholderAPI". Holds the registered expansions by identifier (lower case).
 */
public class PlaceholderAPIPlugin extends JavaPlugin {

    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    /**
     * False when an expansion with the same identifier is already registered.
     */
    public boolean registerExpansion(PlaceholderExpansion expansion) {
        String identifier = expansion.getIdentifier().toLowerCase(Locale.ROOT);
        if (expansions.containsKey(identifier)) {
            return false;
        }
        expansions.put(identifier, expansion);
        getLogger().info("Successfully registered expansion: " + identifier + " [" + expansion.getVersion() + "]");
        return true;
    }

    public PlaceholderExpansion getExpansion(String identifier) {
        return expansions.get(identifier.toLowerCase(Locale.ROOT));
    }
}
