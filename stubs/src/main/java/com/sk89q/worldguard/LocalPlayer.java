// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldguard;

/**
 * A player as WorldGuard sees him. The only query here (mob spawning) does not depend on who
 * asks, so the stand-in keeps nothing of the player.
 */
public class LocalPlayer {
}
