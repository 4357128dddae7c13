/*
 * Holds one bot's equipment as six item slots: four armor pieces, a main-hand weapon and an
 * off-hand shield. Stacks are cloned on the way in and on the way out, so no caller ever shares an
 * ItemStack with a loadout. A null input is stored as a fresh AIR stack, so every slot always
 * holds a real stack.
 */
package com.drararix.bot.equipment;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Represents a complete loadout of armor, weapons, and items for a bot
 */
public class BotLoadout {
    
    /**
     * None of these fields is ever null, because each constructor and setter swaps a null argument
     * for a new AIR stack. That is why isEmpty, toString and the copy constructor call methods on
     * them without checks.
     */
    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;
    private ItemStack weapon;
    private ItemStack shield;
    
    /**
     * Every slot starts as AIR, so a new loadout reports isEmpty() as true.
     */
    public BotLoadout() {
        this.helmet = new ItemStack(Material.AIR);
        this.chestplate = new ItemStack(Material.AIR);
        this.leggings = new ItemStack(Material.AIR);
        this.boots = new ItemStack(Material.AIR);
        this.weapon = new ItemStack(Material.AIR);
        this.shield = new ItemStack(Material.AIR);
    }
    
    public BotLoadout(ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots,
                      ItemStack weapon, ItemStack shield) {
        // Each argument is cloned, so later edits to the caller's stacks do not reach this
        // loadout.
        this.helmet = helmet != null ? helmet.clone() : new ItemStack(Material.AIR);
        this.chestplate = chestplate != null ? chestplate.clone() : new ItemStack(Material.AIR);
        this.leggings = leggings != null ? leggings.clone() : new ItemStack(Material.AIR);
        this.boots = boots != null ? boots.clone() : new ItemStack(Material.AIR);
        this.weapon = weapon != null ? weapon.clone() : new ItemStack(Material.AIR);
        this.shield = shield != null ? shield.clone() : new ItemStack(Material.AIR);
    }
    
    /**
     * Deep copy constructor
     */
    public BotLoadout(BotLoadout other) {
        // other must be non-null. Its fields need no null checks because of the non-null slot
        // rule.
        this.helmet = other.helmet.clone();
        this.chestplate = other.chestplate.clone();
        this.leggings = other.leggings.clone();
        this.boots = other.boots.clone();
        this.weapon = other.weapon.clone();
        this.shield = other.shield.clone();
    }
    
    @Override
    public BotLoadout clone() {
        // Delegates to the copy constructor instead of Object.clone, so every slot gets its own
        // stack.
        return new BotLoadout(this);
    }
    
    /**
     * Check if loadout is completely empty
     */
    public boolean isEmpty() {
        // True only when all six slots are AIR. A loadout holding just a shield returns false.
        return helmet.getType() == Material.AIR &&
               chestplate.getType() == Material.AIR &&
               leggings.getType() == Material.AIR &&
               boots.getType() == Material.AIR &&
               weapon.getType() == Material.AIR &&
               shield.getType() == Material.AIR;
    }
    
    // Armor contents, ordered boots, leggings, chestplate, helmet
    public ItemStack[] getArmorContents() {
        // Builds a new array of clones on each call. Index 0 is boots and index 3 is the helmet,
        // the same order setArmorContents reads.
        return new ItemStack[]{boots.clone(), leggings.clone(), chestplate.clone(), helmet.clone()};
    }
    
    public void setArmorContents(ItemStack[] armor) {
        // A null array, or one without exactly four elements, is ignored with no change. For
        // example, a five-element array leaves all four armor slots as they were.
        if (armor == null || armor.length != 4) {
            return;
        }
        // A null element clears that slot to AIR rather than keeping the old piece.
        this.boots = armor[0] != null ? armor[0].clone() : new ItemStack(Material.AIR);
        this.leggings = armor[1] != null ? armor[1].clone() : new ItemStack(Material.AIR);
        this.chestplate = armor[2] != null ? armor[2].clone() : new ItemStack(Material.AIR);
        this.helmet = armor[3] != null ? armor[3].clone() : new ItemStack(Material.AIR);
    }
    
    /**
     * Getters hand back clones and setters store clones, so editing a returned stack never changes
     * the loadout.
     */
    public ItemStack getHelmet() { return helmet.clone(); }
    public void setHelmet(ItemStack helmet) { this.helmet = helmet != null ? helmet.clone() : new ItemStack(Material.AIR); }
    
    public ItemStack getChestplate() { return chestplate.clone(); }
    public void setChestplate(ItemStack chestplate) { this.chestplate = chestplate != null ? chestplate.clone() : new ItemStack(Material.AIR); }
    
    public ItemStack getLeggings() { return leggings.clone(); }
    public void setLeggings(ItemStack leggings) { this.leggings = leggings != null ? leggings.clone() : new ItemStack(Material.AIR); }
    
    public ItemStack getBoots() { return boots.clone(); }
    public void setBoots(ItemStack boots) { this.boots = boots != null ? boots.clone() : new ItemStack(Material.AIR); }
    
    public ItemStack getWeapon() { return weapon.clone(); }
    public void setWeapon(ItemStack weapon) { this.weapon = weapon != null ? weapon.clone() : new ItemStack(Material.AIR); }
    
    public ItemStack getShield() { return shield.clone(); }
    public void setShield(ItemStack shield) { this.shield = shield != null ? shield.clone() : new ItemStack(Material.AIR); }
    
    // Off-hand aliases for the shield slot
    public ItemStack getOffhand() { return shield.clone(); }
    /**
     * The off-hand and the shield are the same field, so setting either one replaces the other.
     */
    public void setOffhand(ItemStack offhand) { this.shield = offhand != null ? offhand.clone() : new ItemStack(Material.AIR); }
    
    @Override
    public String toString() {
        // Prints only material types; amounts and item meta are left out.
        return "BotLoadout{" +
                "helmet=" + helmet.getType() +
                ", chestplate=" + chestplate.getType() +
                ", leggings=" + leggings.getType() +
                ", boots=" + boots.getType() +
                ", weapon=" + weapon.getType() +
                ", shield=" + shield.getType() +
                '}';
    }
}
