// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

/**
 * Entry point of the WorldGuard API. The platform is set when the WorldGuard plug-in enables.
 */
public final class WorldGuard {

    private static final WorldGuard INSTANCE = new WorldGuard();

    private WorldGuardPlatform platform;

    private WorldGuard() {
    }

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuardPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(WorldGuardPlatform platform) {
        this.platform = platform;
    }
}
