// Stand-in for the server API (not the real Bukkit): marks a class holding @EventHandler methods.
package org.bukkit.event;

/**
 * A class whose @EventHandler methods are registered by PluginManager.registerEvents.
 */
public interface Listener {
}
