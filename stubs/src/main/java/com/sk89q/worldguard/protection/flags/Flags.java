// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard.protection.flags;

/**
 * The flags used here.
 */
public final class Flags {

    public static final StateFlag MOB_SPAWNING = new StateFlag(true);

    private Flags() {
    }
}
