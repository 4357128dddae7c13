// Stand-in for the server API (not the real Bukkit): the priority of a registered service.
package org.bukkit.plugin;

/**
 * Service priorities, lowest first.
 */
public enum ServicePriority {
    Normal
}
