// Stand-in for the server API (not the real Bukkit): something that owns an inventory.
package org.bukkit.inventory;

/**
 * An owner of an inventory (a player, or a plug-in's own holder).
 */
public interface InventoryHolder {
}
