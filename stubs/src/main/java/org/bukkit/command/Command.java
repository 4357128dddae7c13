// Stand-in for the server API (not the real Bukkit): a command.
package org.bukkit.command;

/**
 * A command, as handed to its executor and tab completer.
 */
public abstract class Command {
}
