// Stand-in for Vault (not the real library), written from its callers.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

/**
 * The permission service Vault offers through the server's services manager.
 */
public abstract class Permission {

    public abstract boolean has(Player player, String permission);

    public abstract String getPrimaryGroup(Player player);

    public abstract String[] getPlayerGroups(Player player);

    public abstract boolean playerInGroup(Player player, String group);
}
