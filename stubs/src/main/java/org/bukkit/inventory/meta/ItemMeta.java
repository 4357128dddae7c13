// Stand-in for the server API (not the real Bukkit): display name and lore of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * The meta of an item. ItemStack.getItemMeta returns a copy; changes apply through setItemMeta.
 */
public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    /**
     * A copy of the lore, or null when there is none.
     */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    /**
     * Null or an empty list removes the lore.
     */
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    /**
     * Server-side: true when nothing is set.
     */
    public boolean isEmpty() {
        return displayName == null && lore == null;
    }

    /**
     * Server-side: the map ItemStack.serialize stores under "meta".
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<>(lore));
        }
        return map;
    }

    /**
     * Server-side: reads the map written by serialize into this meta.
     */
    public void load(Map<?, ?> map) {
        if (map.get("display-name") != null) {
            displayName = String.valueOf(map.get("display-name"));
        }
        if (map.get("lore") instanceof List<?> list) {
            lore = new ArrayList<>();
            for (Object line : list) {
                lore.add(String.valueOf(line));
            }
        }
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
