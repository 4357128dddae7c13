// Stand-in for the server API (not the real Bukkit): only the particles the plug-in spawns.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/**
 * Particles with the type of data each one takes (Void for none).
 */
public enum Particle {
    BLOCK(BlockData.class),
    CLOUD(Void.class),
    CRIT(Void.class),
    ENCHANTED_HIT(Void.class),
    HAPPY_VILLAGER(Void.class),
    ITEM(ItemStack.class);

    private final Class<?> dataType;

    Particle(Class<?> dataType) {
        this.dataType = dataType;
    }

    public Class<?> getDataType() {
        return dataType;
    }
}
