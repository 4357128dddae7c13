// Stand-in for the server API (not the real Bukkit): the per-event-class handler list object.
package org.bukkit.event;

/**
 * Each event class keeps one in a static field. The stand-in's PluginManager dispatches by the
 * handler's parameter type, so the list itself holds nothing.
 */
public class HandlerList {

    public HandlerList() {
    }
}
