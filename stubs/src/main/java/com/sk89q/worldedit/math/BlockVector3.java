// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldedit.math;

/**
 * A block position.
 */
public final class BlockVector3 {

    private final int x;
    private final int y;
    private final int z;

    private BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockVector3 at(int x, int y, int z) {
        return new BlockVector3(x, y, z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
