package com.drararix.commands.subcommands;

import com.drararix.DraraRix;
import com.drararix.difficulty.Difficulty;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Base class for every /bot sub-command
 */
public abstract class SubCommand {
    
    private final DraraRix plugin;
    
    public SubCommand(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Get the plugin instance
     */
    public DraraRix getPlugin() {
        return plugin;
    }
    
    /**
     * Get the sub-command name, as typed after /bot
     */
    public abstract String getName();
    
    /**
     * Get the one-line description shown in the help listing
     */
    public abstract String getDescription();
    
    /**
     * Get the usage line shown in the help listing
     */
    public abstract String getUsage();
    
    /**
     * Get the permission needed to run this sub-command
     */
    public abstract String getPermission();
    
    /**
     * Get the other names this sub-command answers to
     */
    public abstract List<String> getAliases();
    
    /**
     * Run the sub-command; args exclude the sub-command name
     */
    public abstract void execute(Player player, String[] args);
    
    /**
     * Tab completions; args exclude the sub-command name
     */
    public abstract List<String> tabComplete(Player player, String[] args);
    
    /**
     * Parse a number within [min, max]; null when it is not a number or out of range
     */
    protected Double parseDouble(String input, double min, double max) {
        try {
            double value = Double.parseDouble(input);
            // Written as a negated range test so that NaN also counts as out of range.
            if (!(value >= min && value <= max)) {
                return null;
            }
            return value;
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    /**
     * Parse a difficulty by name, ignoring case; null when none matches
     */
    protected Difficulty parseDifficulty(String input) {
        for (Difficulty difficulty : Difficulty.values()) {
            if (difficulty.name().equalsIgnoreCase(input)) {
                return difficulty;
            }
        }
        return null;
    }
}
