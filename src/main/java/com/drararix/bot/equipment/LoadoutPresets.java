package com.drararix.bot.equipment;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Named equipment presets for bots
 */
public class LoadoutPresets {
    
    /**
     * The first five have buttons in the loadout menu, in this order. "default" is what the
     * menu's reset applies.
     */
    private static final String[] PRESET_NAMES = {
            "leather", "chainmail", "iron", "diamond", "netherite", "default"
    };
    
    private LoadoutPresets() {
        // Utility class
    }
    
    /**
     * Get a new loadout for a preset name, ignoring case; null if there is no such preset
     */
    public static BotLoadout getPreset(String name) {
        return switch (name.toLowerCase()) {
            case "leather" -> create(Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE,
                    Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS, Material.WOODEN_SWORD, null);
            case "chainmail" -> create(Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE,
                    Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS, Material.STONE_SWORD, null);
            case "iron", "default" -> create(Material.IRON_HELMET, Material.IRON_CHESTPLATE,
                    Material.IRON_LEGGINGS, Material.IRON_BOOTS, Material.IRON_SWORD, Material.SHIELD);
            case "diamond" -> create(Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE,
                    Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.DIAMOND_SWORD, Material.SHIELD);
            case "netherite" -> create(Material.NETHERITE_HELMET, Material.NETHERITE_CHESTPLATE,
                    Material.NETHERITE_LEGGINGS, Material.NETHERITE_BOOTS, Material.NETHERITE_SWORD, Material.SHIELD);
            default -> null;
        };
    }
    
    /**
     * Check whether a preset exists, ignoring case
     */
    public static boolean hasPreset(String name) {
        return getPreset(name) != null;
    }
    
    /**
     * Get the preset names in menu order
     */
    public static String[] getPresetNames() {
        return PRESET_NAMES.clone();
    }
    
    private static BotLoadout create(Material helmet, Material chestplate, Material leggings, Material boots,
                                     Material weapon, Material shield) {
        // A null shield leaves the off-hand empty (AIR).
        return new BotLoadout(
                new ItemStack(helmet),
                new ItemStack(chestplate),
                new ItemStack(leggings),
                new ItemStack(boots),
                new ItemStack(weapon),
                shield != null ? new ItemStack(shield) : null
        );
    }
}
