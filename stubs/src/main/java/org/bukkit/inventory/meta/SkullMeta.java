// Stand-in for the server API (not the real Bukkit): the meta of a player head.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.OfflinePlayer;

/**
 * A head's owner.
 */
public class SkullMeta extends ItemMeta {

    private String ownerName;

    public boolean setOwningPlayer(OfflinePlayer owner) {
        // Only the player's name is kept; Bukkit's head meta keeps the player's profile.
        this.ownerName = owner == null ? null : owner.getName();
        return true;
    }

    /**
     * @deprecated as in Bukkit
     */
    @Deprecated
    public boolean setOwner(String owner) {
        this.ownerName = owner;
        return true;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ownerName == null;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (ownerName != null) {
            map.put("skull-owner", ownerName);
        }
        return map;
    }

    @Override
    public void load(Map<?, ?> map) {
        super.load(map);
        if (map.get("skull-owner") != null) {
            ownerName = String.valueOf(map.get("skull-owner"));
        }
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }
}
