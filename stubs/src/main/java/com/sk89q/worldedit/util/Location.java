// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.world.World;

/**
 * A position in a world.
 */
public class Location {

    private final World extent;
    private final double x;
    private final double y;
    private final double z;

    public Location(World extent, double x, double y, double z) {
        this.extent = extent;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The world (an Extent in WorldEdit; the stand-in has only worlds). */
    public World getExtent() {
        return extent;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
