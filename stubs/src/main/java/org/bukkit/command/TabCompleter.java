// Stand-in for the server API (not the real Bukkit): completes a command's arguments.
package org.bukkit.command;

import java.util.List;

/**
 * Completes the last argument; null lets the server offer player names.
 */
public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
