/*
 * Wraps the Vault Permission service so the plugin can check permissions and groups, whichever
 * permission plugin provides it. setupPermissions must succeed before any query uses Vault. Until
 * then, hasPermission falls back to Bukkit's own check, and the group methods return fixed
 * defaults.
 */
package com.drararix.hooks;

import com.drararix.DraraRix;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultHook {

    private final DraraRix plugin;
    private Permission permission;
    /**
     * Becomes true only after setupPermissions finds a registered provider.
     */
    private boolean enabled = false;

    // Constructor

    public VaultHook(DraraRix plugin) {
        this.plugin = plugin;
    }

    // Setup

    public boolean setupPermissions() {
        // getRegistration returns null when no plugin has registered a Permission provider.
        RegisteredServiceProvider<Permission> permissionProvider =
                plugin.getServer()
                        .getServicesManager()
                        .getRegistration(Permission.class);

        if (permissionProvider != null) {
            this.permission = permissionProvider.getProvider();
            this.enabled = true;
            return true;
        }

        // Leaves enabled false, so every query keeps using the fallbacks.
        return false;
    }

    // Permission

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasPermissions() {
        return enabled && permission != null;
    }

    public boolean hasPermission(Player player, String permission) {
        // Without Vault, checks go to the player's own Bukkit permissions, so permission checks
        // still work.
        if (!enabled || this.permission == null) {
            return player.hasPermission(permission);
        }
        return this.permission.has(player, permission);
    }

    public String getPrimaryGroup(Player player) {
        if (!enabled || permission == null) {
            // The literal "default" stands in for a primary group when Vault is not set up.
            return "default";
        }
        return permission.getPrimaryGroup(player);
    }

    public String[] getGroups(Player player) {
        if (!enabled || permission == null) {
            return new String[0];
        }
        return permission.getPlayerGroups(player);
    }

    public boolean inGroup(Player player, String group) {
        if (!enabled || permission == null) {
            return false;
        }
        return permission.playerInGroup(player, group);
    }

    /**
     * Returns null until setupPermissions has succeeded.
     */
    public Permission getPermission() {
        return permission;
    }
}
