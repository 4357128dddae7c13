/*
 * Strafe movement styles, with a helper that picks a random active style.
 */
package com.drararix.bot.movement;

import java.util.Random;

public enum StrafePattern {
    NONE,
    CIRCLE,
    ZIGZAG,
    RANDOM;

    private static final Random RNG = new Random();

    private static final StrafePattern[] VALUES_NO_NONE = {CIRCLE, ZIGZAG, RANDOM};

    public static StrafePattern random() {
        // Picks uniformly among the three patterns other than NONE.
        return VALUES_NO_NONE[RNG.nextInt(VALUES_NO_NONE.length)];
    }
}
