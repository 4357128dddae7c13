// Stand-in for the server API (not the real Bukkit): what a living entity holds and wears.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Hands and armour of an entity. Getters return copies (AIR for empty); setters store copies.
 * A player's equipment is his inventory.
 */
public class EntityEquipment {

    private static final int MAIN_HAND = 0;
    private static final int OFF_HAND = 1;
    private static final int HEAD = 2;
    private static final int CHEST = 3;
    private static final int LEGS = 4;
    private static final int FEET = 5;
    private static final int[] PLAYER_SLOTS = {-1, PlayerInventory.OFF_HAND, PlayerInventory.HELMET,
            PlayerInventory.CHESTPLATE, PlayerInventory.LEGGINGS, PlayerInventory.BOOTS};

    private final PlayerInventory inventory;
    private final ItemStack[] items = new ItemStack[6];

    /**
     * Server-side: a mob's own equipment.
     */
    public EntityEquipment() {
        this(null);
    }

    /**
     * Server-side: a player's equipment, kept in his inventory.
     */
    public EntityEquipment(PlayerInventory inventory) {
        this.inventory = inventory;
    }

    private ItemStack get(int slot) {
        ItemStack item;
        if (inventory == null) {
            item = items[slot];
        } else {
            item = inventory.getItem(slot == MAIN_HAND ? inventory.getHeldItemSlot() : PLAYER_SLOTS[slot]);
        }
        return item == null ? new ItemStack(Material.AIR) : item.clone();
    }

    private void set(int slot, ItemStack item) {
        ItemStack copy = item == null || item.getType() == Material.AIR ? null : item.clone();
        if (inventory == null) {
            items[slot] = copy;
        } else {
            inventory.setItem(slot == MAIN_HAND ? inventory.getHeldItemSlot() : PLAYER_SLOTS[slot], copy);
        }
    }

    public ItemStack getItemInMainHand() {
        return get(MAIN_HAND);
    }

    public void setItemInMainHand(ItemStack item) {
        set(MAIN_HAND, item);
    }

    public ItemStack getItemInOffHand() {
        return get(OFF_HAND);
    }

    public void setItemInOffHand(ItemStack item) {
        set(OFF_HAND, item);
    }

    public ItemStack getHelmet() {
        return get(HEAD);
    }

    public void setHelmet(ItemStack helmet) {
        set(HEAD, helmet);
    }

    public ItemStack getChestplate() {
        return get(CHEST);
    }

    public void setChestplate(ItemStack chestplate) {
        set(CHEST, chestplate);
    }

    public ItemStack getLeggings() {
        return get(LEGS);
    }

    public void setLeggings(ItemStack leggings) {
        set(LEGS, leggings);
    }

    public ItemStack getBoots() {
        return get(FEET);
    }

    public void setBoots(ItemStack boots) {
        set(FEET, boots);
    }

    /**
     * Boots, leggings, chestplate, helmet.
     */
    public ItemStack[] getArmorContents() {
        return new ItemStack[]{get(FEET), get(LEGS), get(CHEST), get(HEAD)};
    }

    public void setItemInMainHandDropChance(float chance) {
        // A dead mob drops all of its equipment in the stand-in.
    }

    public void setItemInOffHandDropChance(float chance) {
        // A dead mob drops all of its equipment in the stand-in.
    }

    public void setHelmetDropChance(float chance) {
        // A dead mob drops all of its equipment in the stand-in.
    }

    public void setChestplateDropChance(float chance) {
        // A dead mob drops all of its equipment in the stand-in.
    }

    public void setLeggingsDropChance(float chance) {
        // A dead mob drops all of its equipment in the stand-in.
    }

    public void setBootsDropChance(float chance) {
        // A dead mob drops all of its equipment in the stand-in.
    }
}
