// Stand-in for the server API (not the real Bukkit): a player known by name and id.
package org.bukkit;

import java.util.UUID;

/**
 * A player, online or not.
 */
public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean isOnline();
}
