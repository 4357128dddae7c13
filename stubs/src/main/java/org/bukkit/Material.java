// Stand-in for the server API (not the real Bukkit): only the materials the plug-in and the host use.
package org.bukkit;

import org.bukkit.block.data.BlockData;

/**
 * Item and block types. Holds the constants the plug-in and the console host use, the ground
 * blocks of the flat world, and the weapons and armour of every tier.
 */
public enum Material {
    // Blocks
    AIR(true, false),
    GRASS_BLOCK(true, true),
    DIRT(true, true),
    BARRIER(true, true),
    GRAY_STAINED_GLASS_PANE(true, true),
    PLAYER_HEAD(true, false),

    // Armour
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS, CHAINMAIL_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    GOLDEN_HELMET, GOLDEN_CHESTPLATE, GOLDEN_LEGGINGS, GOLDEN_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS,

    // Weapons
    WOODEN_SWORD, STONE_SWORD, IRON_SWORD, GOLDEN_SWORD, DIAMOND_SWORD, NETHERITE_SWORD,
    WOODEN_AXE, STONE_AXE, IRON_AXE, GOLDEN_AXE, DIAMOND_AXE, NETHERITE_AXE,
    TRIDENT,
    SHIELD,

    // Items used by the menus
    ARROW,
    STICK,
    RED_DYE,
    LIME_DYE,
    ORANGE_DYE,
    GOLDEN_APPLE,
    ARMOR_STAND;

    private final boolean block;
    private final boolean solid;

    Material() {
        this(false, false);
    }

    Material(boolean block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    /**
     * True for blocks an entity cannot stand inside.
     */
    public boolean isSolid() {
        return solid;
    }

    /**
     * Throws IllegalArgumentException for a material that is not a block, as Bukkit does.
     */
    public BlockData createBlockData() {
        if (!block) {
            throw new IllegalArgumentException("Cannot create block data for non-block " + this);
        }
        return new BlockData();
    }
}
