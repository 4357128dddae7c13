// Stand-in for the server API (not the real Bukkit): a human with an inventory and open views.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A human. Without an open menu the open view is his own "Crafting" view.
 */
public class HumanEntity extends LivingEntity {

    private final String name;
    private final PlayerInventory inventory;
    private final InventoryView craftingView;
    private InventoryView openView;

    protected HumanEntity(Server server, EntityType type, UUID uniqueId, String name, Location location) {
        super(server, type, uniqueId, location, 1.62);
        this.name = name;
        this.inventory = new PlayerInventory();
        this.craftingView = new InventoryView(new Inventory(5, "Crafting"), inventory, this, "Crafting");
        setEquipment(new EntityEquipment(inventory));
    }

    @Override
    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Opens a menu, closing (with InventoryCloseEvent) a menu that is already open.
     */
    public InventoryView openInventory(Inventory menu) {
        if (openView != null) {
            closeInventory();
        }
        openView = new InventoryView(menu, inventory, this, menu.getViewTitle());
        return openView;
    }

    /**
     * Server-side: true while a menu (not the own crafting view) is open.
     */
    public boolean hasMenuOpen() {
        return openView != null;
    }

    public InventoryView getOpenInventory() {
        return openView != null ? openView : craftingView;
    }

    /**
     * Closes an open menu, firing InventoryCloseEvent; the cursor item goes back to the inventory.
     */
    public void closeInventory() {
        InventoryView closing = openView;
        if (closing == null) {
            return;
        }
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        if (openView == closing) {
            openView = null;
        }
        ItemStack cursor = closing.getCursor();
        if (cursor != null) {
            closing.setCursor(null);
            for (int slot = 0; slot < 36; slot++) {
                if (inventory.getItem(slot) == null) {
                    inventory.setItem(slot, cursor);
                    break;
                }
            }
        }
    }
}
