/*
 * Builds one DifficultyProfile per Difficulty from difficulties.yml in the plugin data folder and
 * serves them by difficulty. Each profile is read on its own, so a missing or broken section swaps
 * only that difficulty for built-in values. A failure of the whole load swaps all of them. reload
 * empties the map and then repeats the same load.
 */
package com.drararix.difficulty;

import com.drararix.DraraRix;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages difficulty profiles that affect bot AI behavior
 */
public class DifficultyManager {
    
    private final DraraRix plugin;
    /**
     * Keyed by Difficulty and filled at construction and by reload. loadDefaultProfile puts an
     * entry for each difficulty whose file values can't be used.
     */
    private final Map<Difficulty, DifficultyProfile> profiles;
    private FileConfiguration difficultiesConfig;
    
    public DifficultyManager(DraraRix plugin) {
        this.plugin = plugin;
        this.profiles = new HashMap<>();
        
        loadDifficulties();
    }
    
    /**
     * Load difficulty profiles from difficulties.yml
     */
    private void loadDifficulties() {
        try {
            File difficultiesFile = new File(plugin.getDataFolder(), "difficulties.yml");
            
            // Copies the bundled difficulties.yml only when no file exists; passing false keeps an
            // existing file from being overwritten.
            if (!difficultiesFile.exists()) {
                plugin.saveResource("difficulties.yml", false);
            }
            
            difficultiesConfig = YamlConfiguration.loadConfiguration(difficultiesFile);
            
            // Load each difficulty
            for (Difficulty difficulty : Difficulty.values()) {
                // Each constant is looked up under difficulties.<lowercase name>, so HACKER reads
                // the section difficulties.hacker.
                loadDifficultyProfile(difficulty);
            }
            
            plugin.getLogger().info("Loaded " + profiles.size() + " difficulty profiles.");
            
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to load difficulties.yml", e);
            // Fallback for a failure in reading the file as a whole. Every difficulty gets its
            // built-in profile, overwriting any profile already put.
            loadDefaultProfiles();
        }
    }
    
    /**
     * Load a single difficulty profile
     */
    private void loadDifficultyProfile(Difficulty difficulty) {
        String path = "difficulties." + difficulty.name().toLowerCase();
        ConfigurationSection section = difficultiesConfig.getConfigurationSection(path);
        
        if (section == null) {
            plugin.getLogger().warning("No configuration found for " + difficulty.name() + ", using defaults.");
            loadDefaultProfile(difficulty);
            return;
        }
        
        try {
            // Keys absent from the section take these fallbacks, which differ from the built-in
            // profile numbers; e.g. a hard section without crit-chance yields 50, not 80.
            // Out-of-range values are clamped by the DifficultyProfile constructor.
            int critChance = section.getInt("crit-chance", 50);
            int comboChance = section.getInt("combo-chance", 50);
            int strafeFrequency = section.getInt("strafe-frequency", 50);
            double reactionMultiplier = section.getDouble("reaction-multiplier", 1.0);
            int shieldRaiseSpeed = section.getInt("shield-raise-speed", 5);
            double movementRandomness = section.getDouble("movement-randomness", 0.5);
            boolean perfectJumpTiming = section.getBoolean("perfect-jump-timing", false);
            
            DifficultyProfile profile = new DifficultyProfile(
                    difficulty,
                    critChance,
                    comboChance,
                    strafeFrequency,
                    reactionMultiplier,
                    shieldRaiseSpeed,
                    movementRandomness,
                    perfectJumpTiming
            );
            
            profiles.put(difficulty, profile);
            plugin.getLogger().info("Loaded profile: " + difficulty.name() + " - " + profile);
            
        } catch (Exception e) {
            plugin.getLogger().log(Level.WARNING, "Error loading " + difficulty.name() + " profile", e);
            loadDefaultProfile(difficulty);
        }
    }
    
    /**
     * Load default profile for a difficulty
     */
    private void loadDefaultProfile(Difficulty difficulty) {
        // The switch covers every Difficulty constant, so every difficulty has built-in values.
        // Lower reaction multipliers and shield speed numbers go with harder levels, e.g. 1.5 and
        // 10 for EASY against 0.3 and 1 for HACKER.
        DifficultyProfile profile = switch (difficulty) {
            case EASY -> new DifficultyProfile(Difficulty.EASY, 10, 10, 30, 1.5, 10, 0.8, false);
            case MEDIUM -> new DifficultyProfile(Difficulty.MEDIUM, 40, 50, 60, 1.0, 5, 0.5, false);
            case HARD -> new DifficultyProfile(Difficulty.HARD, 80, 90, 85, 0.5, 2, 0.2, false);
            case HACKER -> new DifficultyProfile(Difficulty.HACKER, 100, 100, 100, 0.3, 1, 0.0, true);
        };

        profiles.put(difficulty, profile);
    }
    
    /**
     * Load all default profiles
     */
    private void loadDefaultProfiles() {
        plugin.getLogger().warning("Loading default difficulty profiles...");
        
        for (Difficulty difficulty : Difficulty.values()) {
            loadDefaultProfile(difficulty);
        }
    }
    
    /**
     * Get difficulty profile
     */
    public DifficultyProfile getProfile(Difficulty difficulty) {
        // A difficulty with no entry gets the MEDIUM profile instead.
        return profiles.getOrDefault(difficulty, profiles.get(Difficulty.MEDIUM));
    }
    
    /**
     * Reload difficulty profiles
     */
    public void reload() {
        // Clearing first means a reload drops every old profile before the file is read again.
        profiles.clear();
        loadDifficulties();
        plugin.getLogger().info("Reloaded difficulty profiles.");
    }
    
    /**
     * Get all profiles
     */
    public Map<Difficulty, DifficultyProfile> getAllProfiles() {
        // Returns a new map, so callers can change it without touching the map held here.
        return new HashMap<>(profiles);
    }
}
