// Stand-in for the server API (not the real Bukkit): the server console as a command sender.
package org.bukkit.command;

import org.bukkit.Server;

/**
 * The console; its messages print as "[to CONSOLE] ...".
 */
public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    /**
     * Server-side: made by the server.
     */
    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.printMessage(getName(), message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
