// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

/**
 * Answers flag questions for a location from the regions that contain it.
 */
public class RegionQuery {

    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    /**
     * True when the flags come out as ALLOW at the location: DENY from any containing region wins,
     * a flag no containing region sets takes its default.
     */
    public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
        BlockVector3 position = BlockVector3.at((int) Math.floor(location.getX()),
                (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));

        StateFlag.State result = null;
        for (StateFlag flag : flags) {
            StateFlag.State state = null;
            for (ProtectedRegion region : container.get(location.getExtent()).getRegions().values()) {
                if (region.contains(position) && region.getFlag(flag) != null) {
                    state = combine(state, region.getFlag(flag));
                }
            }
            result = combine(result, state != null ? state : flag.getDefault());
        }
        return result == StateFlag.State.ALLOW;
    }

    private static StateFlag.State combine(StateFlag.State a, StateFlag.State b) {
        if (a == StateFlag.State.DENY || b == StateFlag.State.DENY) {
            return StateFlag.State.DENY;
        }
        return a != null ? a : b;
    }
}
