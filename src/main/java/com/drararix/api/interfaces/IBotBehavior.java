package com.drararix.api.interfaces;

import com.drararix.bot.PracticeBot;

import org.bukkit.entity.Player;

/**
 * Interface for custom bot behaviors
 * Allows plugins to add custom AI behaviors
 */
public interface IBotBehavior {

    /**
     * Execute behavior logic
     *
     * @param bot The bot executing the behavior
     * @param target The target player
     */
    void execute(PracticeBot bot, Player target);

    /**
     * Check if this behavior can be executed
     *
     * @param bot The bot
     * @param target The target player
     * @return true if behavior should execute
     */
    default boolean canExecute(PracticeBot bot, Player target) {
        // Default gate: the bot must be non-null and valid, and the target non-null and online. An
        // override drops these checks unless it repeats them.
        return bot != null && bot.isValid() && target != null && target.isOnline();
    }

    /**
     * Called when behavior starts
     */
    default void onStart(PracticeBot bot, Player target) {}

    /**
     * Called when behavior ends
     */
    default void onEnd(PracticeBot bot, Player target) {}

    /**
     * Get behavior name
     */
    default String getName() {
        // Defaults to the implementing class's simple name, so two instances of the same class
        // report the same name.
        return getClass().getSimpleName();
    }

    /**
     * Get behavior description
     */
    default String getDescription() {
        return "Custom bot behavior";
    }

    /**
     * Get execution priority
     * Default: 50
     */
    default int getPriority() {
        // Default priority for behaviors that do not override it.
        return 50;
    }

    /**
     * Check if behavior is exclusive (blocks other behaviors)
     */
    default boolean isExclusive() {
        return false;
    }

    /**
     * Get cooldown in ticks
     */
    default int getCooldown() {
        // Ticks. At the standard 20 ticks per second, 20 means one second, and 0 means no wait.
        return 0;
    }
}
