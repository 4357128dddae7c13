package com.drararix.api.interfaces;

import com.drararix.difficulty.Difficulty;
import com.drararix.difficulty.DifficultyProfile;

import org.bukkit.entity.Player;

/**
 * Interface for custom difficulty providers
 * Allows dynamic difficulty calculation
 */
public interface IDifficultyProvider {

    /**
     * Get difficulty profile for a player
     *
     * @param player The player
     * @return DifficultyProfile to use for this player's bots
     */
    DifficultyProfile getDifficulty(Player player);

    /**
     * Get difficulty level (EASY, MEDIUM, HARD, etc.)
     * Default implementation returns profile's difficulty
     *
     * @param player The player
     * @return Difficulty level
     */
    default Difficulty getDifficultyLevel(Player player) {
        // Derives the level from a full profile. A provider whose getDifficulty returns null makes
        // this throw.
        return getDifficulty(player).getDifficulty();
    }

    /**
     * Check if this provider is dynamic (changes based on performance)
     * Default: false
     */
    default boolean isDynamic() {
        // Static by default, meaning the profile does not change with the player's performance.
        return false;
    }

    /**
     * Get update interval for dynamic adjustments (in ticks)
     * Default: 100 ticks (5 seconds)
     */
    default int getUpdateInterval() {
        // At the standard 20 ticks per second, 100 ticks is 5 seconds. The value is meant for
        // providers that report themselves as dynamic.
        return 100;
    }

    /**
     * Called when difficulty changes for a player
     *
     * @param player The player
     * @param oldProfile Old difficulty profile
     * @param newProfile New difficulty profile
     */
    default void onDifficultyChange(Player player, DifficultyProfile oldProfile, DifficultyProfile newProfile) {}

    /**
     * Get provider name
     */
    default String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Get provider description
     */
    default String getDescription() {
        return "Custom difficulty provider";
    }

    /**
     * Check if this provider should override default behavior
     *
     * @param player The player
     * @return true if provider should be used
     */
    default boolean shouldOverride(Player player) {
        // By default the provider applies to every player.
        return true;
    }

    /**
     * Get minimum difficulty this provider can return
     */
    default Difficulty getMinimumDifficulty() {
        // Together with the maximum, the default bounds span EASY to HACKER. Nothing in this
        // interface checks getDifficulty against them.
        return Difficulty.EASY;
    }

    /**
     * Get maximum difficulty this provider can return
     */
    default Difficulty getMaximumDifficulty() {
        return Difficulty.HACKER;
    }
}
