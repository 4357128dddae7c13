// Stand-in for the server API (not the real Bukkit): a disabled plug-in tried to use the server.
package org.bukkit.plugin;

/**
 * Thrown when a disabled plug-in schedules a task or registers a listener.
 */
public class IllegalPluginAccessException extends RuntimeException {

    public IllegalPluginAccessException(String message) {
        super(message);
    }
}
