// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in named "WorldGuard". Enabling it starts a platform with no regions.
 */
public class WorldGuardPlugin extends JavaPlugin {

    private static WorldGuardPlugin inst;

    public WorldGuardPlugin() {
        inst = this;
    }

    public static WorldGuardPlugin inst() {
        return inst;
    }

    @Override
    public void onEnable() {
        WorldGuard.getInstance().setPlatform(new WorldGuardPlatform());
    }

    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer();
    }
}
