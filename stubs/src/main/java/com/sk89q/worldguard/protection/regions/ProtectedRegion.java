// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.HashMap;
import java.util.Map;

/**
 * A named region with flags.
 */
public abstract class ProtectedRegion {

    private final String id;
    private final Map<StateFlag, StateFlag.State> flags = new HashMap<>();

    protected ProtectedRegion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setFlag(StateFlag flag, StateFlag.State state) {
        flags.put(flag, state);
    }

    public StateFlag.State getFlag(StateFlag flag) {
        return flags.get(flag);
    }

    public abstract boolean contains(BlockVector3 position);
}
