// Stand-in for the server API (not the real Bukkit): the order listeners are called in.
package org.bukkit.event;

/**
 * Handlers run from NORMAL to MONITOR.
 */
public enum EventPriority {
    NORMAL,
    HIGH,
    MONITOR
}
