/*
 * Event that carries the owner, the removed bot and a reason; unlike the attack event it cannot be
 * cancelled. Its handler list is one static instance for the class, returned by both the instance
 * and static accessors.
 */
package com.drararix.api.events;

import com.drararix.bot.PracticeBot;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BotRemoveEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player owner;
    private final PracticeBot bot;
    private final RemoveReason reason;

    public BotRemoveEvent(Player owner, PracticeBot bot, RemoveReason reason) {
        this.owner = owner;
        this.bot = bot;
        this.reason = reason;
    }

    public Player getOwner() {
        return owner;
    }

    public PracticeBot getBot() {
        return bot;
    }

    public RemoveReason getReason() {
        return reason;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit finds this static method by reflection when listeners register, so it must return the
     * same list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    /**
     * Lets listeners tell removal causes apart.
     */
    public enum RemoveReason {
        COMMAND,
        PLAYER_QUIT,    // Player left server
        DEATH,          // Bot died/killed
        PLUGIN_DISABLE, // Plugin was disabled
        WORLD_CHANGE,
        OTHER
    }
}
