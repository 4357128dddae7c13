// Stand-in for the server API (not the real Bukkit): who runs a command (a player or the console).
package org.bukkit.command;

/**
 * A command sender.
 */
public interface CommandSender {

    void sendMessage(String message);

    String getName();
}
