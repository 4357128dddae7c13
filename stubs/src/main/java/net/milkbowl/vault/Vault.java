// Stand-in for Vault (not the real library), written from its callers.
package net.milkbowl.vault;

import java.util.Arrays;
import java.util.Locale;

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
     * Permissions are the server's; a player is in group X when he has been granted "group.X".
     */
    private static final class ServerPermission extends Permission {

        @Override
        public boolean has(Player player, String permission) {
            return player.hasPermission(permission);
        }

        @Override
        public String getPrimaryGroup(Player player) {
            return getPlayerGroups(player)[0];
        }

        /**
         * The granted groups in grant order, or just "default" when he has none.
         */
        @Override
        public String[] getPlayerGroups(Player player) {
            String[] groups = player.getEffectivePermissions().stream()
                    .filter(node -> node.startsWith("group."))
                    .map(node -> node.substring("group.".length()))
                    .toArray(String[]::new);
            return groups.length > 0 ? groups : new String[] {"default"};
        }

        @Override
        public boolean playerInGroup(Player player, String group) {
            return Arrays.asList(getPlayerGroups(player)).contains(group.toLowerCase(Locale.ENGLISH));
        }
    }
}
