// Stand-in for the server API (not the real Bukkit): one block position of a flat world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * A block of a flat world: y <= 63 is ground (GRASS_BLOCK on top, DIRT below), above is AIR.
 */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getBlockTypeAt(x, y, z);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }
}
