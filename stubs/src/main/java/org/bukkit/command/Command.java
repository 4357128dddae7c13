// Stand-in for the server API (not the real Bukkit): a command with its label, aliases and permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.entity.Player;

/**
 * A command. Without the permission the sender gets the permission message and nothing runs.
 */
public abstract class Command {

    private String usageMessage;
    private String permission;
    private String permissionMessage;

    protected Command(String name) {
        this.usageMessage = "/" + name;
    }

    /**
     * Default completion: names of online players starting with the last argument.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> names = new ArrayList<>();
        if (args.length == 0) {
            return names;
        }
        String last = args[args.length - 1].toLowerCase(Locale.ENGLISH);
        for (Player player : sender.getServer().getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ENGLISH).startsWith(last)) {
                names.add(player.getName());
            }
        }
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    /**
     * True when the sender holds one of the ';'-separated permissions (or none is set); otherwise
     * sends the permission message.
     */
    public boolean testPermission(CommandSender target) {
        if (permission == null || permission.isEmpty()) {
            return true;
        }
        for (String node : permission.split(";")) {
            if (target.hasPermission(node)) {
                return true;
            }
        }
        if (permissionMessage == null) {
            target.sendMessage("§cI'm sorry, but you do not have permission to perform this command. "
                    + "Please contact the server administrators if you believe that this is in error.");
        } else if (!permissionMessage.isEmpty()) {
            for (String line : permissionMessage.replace("<permission>", permission).split("\n")) {
                target.sendMessage(line);
            }
        }
        return false;
    }
}
