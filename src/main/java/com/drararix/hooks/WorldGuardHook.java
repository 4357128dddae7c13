package com.drararix.hooks;

import com.drararix.DraraRix;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Asks WorldGuard whether a bot may be spawned. A bot is a mob, so a region that denies mob
 * spawning at the location refuses it.
 */
public class WorldGuardHook {

    private final boolean enabled;

    // Constructor

    public WorldGuardHook(DraraRix plugin) {
        // Decided once: the plug-in named WorldGuard must be WorldGuard itself, whose API is used below.
        this.enabled = plugin.getServer().getPluginManager().getPlugin("WorldGuard") instanceof WorldGuardPlugin;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Regions

    /**
     * Tests the mob-spawning flag of the regions at the location; without a region setting it,
     * WorldGuard's default (allow) applies.
     */
    public boolean canSpawnBot(Player player, Location location) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                .testState(BukkitAdapter.adapt(location), WorldGuardPlugin.inst().wrapPlayer(player), Flags.MOB_SPAWNING);
    }
}
