// Stand-in for the server API (not the real Bukkit): a stack of items of one type with optional meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * An item stack. Serialized as {type: NAME, amount: n (when not 1), meta: {display-name, lore}}
 * and read back by the static deserialize.
 */
public class ItemStack implements Cloneable, ConfigurationSerializable {

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * A copy of the meta (a fresh one when none is set); null for AIR.
     */
    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        if (type == Material.AIR) {
            return null;
        }
        return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null || itemMeta.isEmpty() ? null : itemMeta.clone();
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /**
     * Nothing enchants items in the stand-in, so every level is 0.
     */
    public int getEnchantmentLevel(Enchantment enchantment) {
        return 0;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type.name());
        if (amount != 1) {
            result.put("amount", amount);
        }
        if (hasItemMeta()) {
            result.put("meta", meta.serialize());
        }
        return result;
    }

    /**
     * Rebuilds an item from the map written by serialize.
     */
    public static ItemStack deserialize(Map<String, Object> args) {
        Material type = Material.valueOf(String.valueOf(args.get("type")));
        int amount = args.get("amount") instanceof Number number ? number.intValue() : 1;
        ItemStack item = new ItemStack(type, amount);
        if (args.get("meta") instanceof Map<?, ?> map) {
            ItemMeta itemMeta = item.getItemMeta();
            if (itemMeta != null) {
                itemMeta.load(map);
                item.setItemMeta(itemMeta);
            }
        }
        return item;
    }
}
