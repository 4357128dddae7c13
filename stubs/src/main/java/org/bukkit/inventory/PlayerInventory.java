// Stand-in for the server API (not the real Bukkit): a player's own inventory.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/**
 * Slots 0-8 hotbar, 9-35 storage, 36-39 boots/leggings/chestplate/helmet, 40 off hand.
 */
public class PlayerInventory extends Inventory {

    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;
    public static final int OFF_HAND = 40;

    private final HumanEntity owner;
    private int heldItemSlot = 0;

    /**
     * Server-side: made by the player.
     */
    public PlayerInventory(HumanEntity owner) {
        super(owner, 41, "Inventory");
        this.owner = owner;
    }

    @Override
    public HumanEntity getHolder() {
        return owner;
    }

    public ItemStack getItemInMainHand() {
        return orAir(getItem(heldItemSlot));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    private static ItemStack orAir(ItemStack item) {
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
