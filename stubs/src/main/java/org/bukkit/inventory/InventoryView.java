// Stand-in for the server API (not the real Bukkit): what a player sees, a top inventory over his own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * A view: the top inventory (a menu, or the player's crafting grid) above the player's own
 * inventory. Raw slots count the top first; for a menu the next 27 raw slots are the player's
 * storage (slots 9-35) and the last 9 his hotbar (slots 0-8).
 */
public class InventoryView {

    private final Inventory top;
    private final PlayerInventory bottom;
    private final HumanEntity player;
    private final String title;
    private ItemStack cursor;

    /**
     * Server-side: made by HumanEntity.openInventory (and for the default crafting view).
     */
    public InventoryView(Inventory top, PlayerInventory bottom, HumanEntity player, String title) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack item) {
        this.cursor = item == null || item.getType() == org.bukkit.Material.AIR ? null : item;
    }

    public int countSlots() {
        return top.getSize() + 36;
    }

    /**
     * The inventory a raw slot belongs to, or null outside the view.
     */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) {
            return null;
        }
        return rawSlot < top.getSize() ? top : bottom;
    }

    /**
     * The slot index inside the inventory the raw slot belongs to.
     */
    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
