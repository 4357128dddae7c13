// Stand-in for the server API (not the real Bukkit): the animation of a PlayerAnimationEvent.
package org.bukkit.event.player;

/**
 * Arm swings.
 */
public enum PlayerAnimationType {
    ARM_SWING
}
