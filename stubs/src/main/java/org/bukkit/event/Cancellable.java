// Stand-in for the server API (not the real Bukkit): an event that can be cancelled.
package org.bukkit.event;

/**
 * An event whose action does not happen when a listener cancels it.
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
