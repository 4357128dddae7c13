// Stand-in for the server API (not the real Bukkit): an active potion effect.
package org.bukkit.potion;

/**
 * An effect with its amplifier. Nothing applies effects in the stand-in, so none is ever made.
 */
public class PotionEffect {

    private PotionEffect() {
    }

    public int getAmplifier() {
        return 0;
    }
}
