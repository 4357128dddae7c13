// Stand-in for the server API (not the real Bukkit): the base of every event.
package org.bukkit.event;

/**
 * An event passed to listeners by PluginManager.callEvent.
 */
public abstract class Event {

    public Event() {
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();
}
