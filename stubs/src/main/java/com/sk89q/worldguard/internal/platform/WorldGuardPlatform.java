// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

/**
 * The running WorldGuard: holds the regions of every world.
 */
public class WorldGuardPlatform {

    private final RegionContainer regionContainer = new RegionContainer();

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }
}
