package com.drararix.config;

import com.drararix.DraraRix;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Manages world-specific settings and restrictions
 */
public class WorldManager {

    private final DraraRix plugin;
    private WorldMode mode;
    private Set<String> worldList;

    /**
     * ALL and NONE ignore the list. WHITELIST and BLACKLIST differ only in how membership is read.
     */
    public enum WorldMode {
        WHITELIST,  // Only listed worlds allowed
        BLACKLIST,  // All worlds except listed allowed
        ALL,        // All worlds allowed
        NONE        // No worlds allowed
    }

    public WorldManager(DraraRix plugin, FileConfiguration config) {
        this.plugin = plugin;
        loadWorldSettings(config);
    }

    private void loadWorldSettings(FileConfiguration config) {
        String modeString = config.getString("worlds.mode", "BLACKLIST");
        
        try {
            // Upper-casing makes the mode case-insensitive. An unknown value falls back to
            // BLACKLIST, so with the default settings and an empty list every world is allowed.
            this.mode = WorldMode.valueOf(modeString.toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid world mode: " + modeString + ", using BLACKLIST");
            this.mode = WorldMode.BLACKLIST;
        }

        this.worldList = new HashSet<>(config.getStringList("worlds.list"));
        
        plugin.getLogger().info("World mode: " + mode + ", Worlds: " + worldList.size());
    }

    /**
     * Check if a world is allowed under the current mode
     */
    public boolean isWorldAllowed(World world) {
        // A null world is rejected under every mode, even ALL.
        if (world == null) {
            return false;
        }

        String worldName = world.getName();
        // Names must match exactly, including case.
        boolean inList = worldList.contains(worldName);

        return switch (mode) {
            case WHITELIST -> inList;         // Only listed worlds allowed
            case BLACKLIST -> !inList;        // All worlds except listed allowed
            case ALL -> true;                 // All worlds allowed
            case NONE -> false;               // No worlds allowed
        };
    }

    /**
     * Add a world to the list
     */
    public void addWorld(String worldName) {
        // Changes live only in memory. A reload builds a new manager from config and drops them.
        worldList.add(worldName);
    }

    /**
     * Remove a world from the list
     */
    public void removeWorld(String worldName) {
        worldList.remove(worldName);
    }

    /**
     * Get current mode
     */
    public WorldMode getMode() {
        return mode;
    }

    /**
     * Set mode
     */
    public void setMode(WorldMode mode) {
        this.mode = mode;
    }

    /**
     * Get world list
     */
    public Set<String> getWorldList() {
        // Returns a copy, so callers can't change the list through it.
        return new HashSet<>(worldList);
    }
}
