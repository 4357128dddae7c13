// Stand-in for the server API (not the real Bukkit): a player clicked a slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A left click on a raw slot. If not cancelled, the item moves between the slot and the cursor.
 */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() {
        return transaction.getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /**
     * The slot index inside the clicked inventory.
     */
    public int getSlot() {
        return transaction.convertSlot(rawSlot);
    }

    /**
     * The inventory the clicked slot belongs to (null outside the view).
     */
    public Inventory getClickedInventory() {
        return transaction.getInventory(rawSlot);
    }

    /**
     * The item in the clicked slot (null when empty).
     */
    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked == null ? null : clicked.getItem(getSlot());
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
