package com.drararix.api.events;

import com.drararix.bot.PracticeBot;
import com.drararix.difficulty.Difficulty;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a bot attacks a player
 * Can be cancelled
 */
public class BotAttackEvent extends Event implements Cancellable {

    /**
     * Bukkit expects one static HandlerList per event class, returned both by getHandlers and by
     * the static getHandlerList.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final PracticeBot bot;
    private final Player target;
    private final boolean isCritical;
    private final boolean isCombo;
    /**
     * Starts uncancelled. Any listener may flip it, and the last value set wins.
     */
    private boolean cancelled = false;

    public BotAttackEvent(PracticeBot bot, Player target, boolean isCritical) {
        // The three-argument form always marks the attack as not part of a combo.
        this(bot, target, isCritical, false);
    }

    public BotAttackEvent(PracticeBot bot, Player target, boolean isCritical, boolean isCombo) {
        this.bot = bot;
        this.target = target;
        this.isCritical = isCritical;
        this.isCombo = isCombo;
    }

    /**
     * Get the bot performing the attack
     */
    public PracticeBot getBot() {
        return bot;
    }

    /**
     * Get the target player
     */
    public Player getTarget() {
        return target;
    }

    /**
     * Check if the attack is a critical hit
     */
    public boolean isCritical() {
        return isCritical;
    }

    /**
     * Check if the attack is part of a combo
     */
    public boolean isCombo() {
        return isCombo;
    }

    /**
     * Get the bot's difficulty
     */
    public Difficulty getDifficulty() {
        // Read from the bot when called, not captured at construction. A null bot throws here.
        return bot.getDifficulty();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
