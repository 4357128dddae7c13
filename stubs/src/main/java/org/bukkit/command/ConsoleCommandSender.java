// Stand-in for the server API (not the real Bukkit): the server console as a command sender.
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.PermissibleBase;

/**
 * The console: an operator; its messages print as "[to CONSOLE] ...".
 */
public class ConsoleCommandSender implements CommandSender {

    private final Server server;
    private final PermissibleBase permissions;

    /**
     * Server-side: made by the server.
     */
    public ConsoleCommandSender(Server server) {
        this.server = server;
        this.permissions = new PermissibleBase(server.getPluginManager(), () -> true);
    }

    @Override
    public void sendMessage(String message) {
        server.printMessage(getName(), message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.hasPermission(name);
    }

    @Override
    public Server getServer() {
        return server;
    }
}
