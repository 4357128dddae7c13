// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;

/**
 * Turns server worlds and locations into WorldEdit ones.
 */
public final class BukkitAdapter {

    private BukkitAdapter() {
    }

    public static World adapt(org.bukkit.World world) {
        return new World(world.getName());
    }

    public static Location adapt(org.bukkit.Location location) {
        return new Location(adapt(location.getWorld()), location.getX(), location.getY(), location.getZ());
    }
}
