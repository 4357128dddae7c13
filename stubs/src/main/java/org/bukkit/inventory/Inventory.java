// Stand-in for the server API (not the real Bukkit): a fixed number of item slots.
package org.bukkit.inventory;

/**
 * Slots of items. An empty slot holds null; setItem stores a copy, getItem returns the stored item.
 */
public class Inventory {

    private final ItemStack[] items;
    private final String title;

    /**
     * Server-side: made by Bukkit.createInventory (or by a player for his own inventory).
     */
    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == org.bukkit.Material.AIR ? null : item.clone();
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    /**
     * Server-side: the title a view of this inventory shows.
     */
    public String getViewTitle() {
        return title;
    }
}
