// Stand-in for the server API (not the real Bukkit): a player's own inventory.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Slots 0-8 hotbar, 9-35 storage, 36-39 boots/leggings/chestplate/helmet, 40 off hand.
 */
public class PlayerInventory extends Inventory {

    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;
    public static final int OFF_HAND = 40;

    private int heldItemSlot = 0;

    /**
     * Server-side: made by the player.
     */
    public PlayerInventory() {
        super(41, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        return orAir(getItem(heldItemSlot));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    private static ItemStack orAir(ItemStack item) {
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
