// Stand-in for Vault (not the real library), written from its callers.
package net.milkbowl.vault;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in named "Vault". On enable it registers a permission service that answers from
 * the server's own permission checks.
 */
public class Vault extends JavaPlugin {

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(Permission.class, new ServerPermission(), this, ServicePriority.Normal);
    }

    /**
     * Permissions are the server's; a player is in group X when he has "group.X". The server
     * cannot list a player's grants, so every player's primary and only listed group is "default".
     */
    private static final class ServerPermission extends Permission {

        @Override
        public boolean has(Player player, String permission) {
            return player.hasPermission(permission);
        }

        @Override
        public String getPrimaryGroup(Player player) {
            return "default";
        }

        @Override
        public String[] getPlayerGroups(Player player) {
            return new String[] {"default"};
        }

        @Override
        public boolean playerInGroup(Player player, String group) {
            return "default".equalsIgnoreCase(group) || player.hasPermission("group." + group);
        }
    }
}
