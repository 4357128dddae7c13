// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Region managers by world name.
 */
public class RegionContainer {

    private final Map<String, RegionManager> managers = new HashMap<>();

    public RegionManager get(World world) {
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }

    public RegionQuery createQuery() {
        return new RegionQuery(this);
    }
}
