// Stand-in for the server API (not the real Bukkit): only the sounds the plug-in plays.
package org.bukkit;

/**
 * Sounds. Playing one has no visible effect in the stand-in.
 */
public enum Sound {
    BLOCK_ANVIL_USE,
    ENTITY_PLAYER_ATTACK_CRIT,
    ENTITY_PLAYER_ATTACK_STRONG,
    ENTITY_PLAYER_ATTACK_SWEEP,
    ITEM_SHIELD_BLOCK,
    ITEM_SHIELD_BREAK
}
