// Stand-in for the server API (not the real Bukkit): only the effect types the plug-in checks.
package org.bukkit.potion;

/**
 * Potion effect types.
 */
public enum PotionEffectType {
    BLINDNESS,
    LEVITATION,
    RESISTANCE,
    SLOW_FALLING,
    STRENGTH,
    WEAKNESS
}
