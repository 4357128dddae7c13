// Stand-in for the server API (not the real Bukkit): a command failed with an exception.
package org.bukkit.command;

/**
 * Wraps an exception thrown while a command ran.
 */
public class CommandException extends RuntimeException {

    public CommandException(String message) {
        super(message);
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
