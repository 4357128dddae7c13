// Stand-in for the server API (not the real Bukkit): a player known by name and id.
package org.bukkit;

/**
 * A player, online or not.
 */
public interface OfflinePlayer {

    String getName();
}
