// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard.protection.flags;

/**
 * A flag that a region sets to ALLOW or DENY.
 */
public class StateFlag {

    public enum State {
        ALLOW,
        DENY
    }

    private final boolean def;

    public StateFlag(boolean def) {
        this.def = def;
    }

    /**
     * ALLOW for a flag that is allowed by default, else null (unset).
     */
    public State getDefault() {
        return def ? State.ALLOW : null;
    }
}
