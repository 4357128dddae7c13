/*
 * Decides when the bot jumps and applies jumps by setting the entity's vertical velocity. A
 * ground-only tick counter is compared with an interval that a natural jump re-rolls from the
 * difficulty profile's movement randomness. Also reports whether the bot is in the air, rising or
 * falling.
 */
package com.drararix.bot.movement;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.difficulty.DifficultyProfile;

import org.bukkit.util.Vector;

public class JumpController {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    
    /**
     * Counts only ticks spent on the ground, because shouldNaturalJump returns before incrementing
     * while airborne.
     */
    private int ticksSinceLastJump = 0;
    /**
     * Starts at the 40-tick base interval, then is replaced by resetJumpTimer after each natural
     * jump.
     */
    private int ticksUntilNextJump = 40;
    
    public static final double NORMAL_JUMP_FORCE = 0.42;
    private static final double CRIT_JUMP_FORCE = 0.42;
    private static final int MIN_JUMP_INTERVAL = 20;
    private static final int MAX_JUMP_INTERVAL = 60;
    
    public JumpController(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }
    
    /**
     * Meant to be called once per tick; each grounded call advances the counter. Once the interval
     * is reached it rolls the chance but does not reset the timer, so a failed roll is retried on
     * every later grounded tick until naturalJump runs.
     */
    public boolean shouldNaturalJump() {
        if (!bot.getEntity().isOnGround()) {
            return false;
        }
        
        ticksSinceLastJump++;
        
        if (ticksSinceLastJump >= ticksUntilNextJump) {
            DifficultyProfile profile = plugin.getDifficultyManager().getProfile(bot.getDifficulty());
            // Randomness 0.5 gives a 0.75 chance per tick; randomness 0 always jumps once due.
            double jumpChance = 1.0 - (profile.getMovementRandomness() * 0.5);
            return Math.random() < jumpChance;
        }
        
        return false;
    }
    
    public void naturalJump() {
        executeJump(NORMAL_JUMP_FORCE);
        resetJumpTimer();
    }
    
    /**
     * Unlike naturalJump, this leaves the natural-jump timer running.
     */
    public void critJump() {
        executeJump(CRIT_JUMP_FORCE);
    }
    
    /**
     * Does nothing in the air, which prevents mid-air jumps. Horizontal velocity is kept and only
     * the Y component is replaced.
     */
    private void executeJump(double force) {
        if (!bot.getEntity().isOnGround()) {
            return;
        }
        
        Vector velocity = bot.getEntity().getVelocity();
        velocity.setY(force);
        bot.getEntity().setVelocity(velocity);
    }
    
    private void resetJumpTimer() {
        DifficultyProfile profile = plugin.getDifficultyManager().getProfile(bot.getDifficulty());
        
        int baseInterval = 40;
        double randomness = profile.getMovementRandomness();
        // Truncated to an int, so randomness 0.5 gives variance 10 and a next interval of 30 to 49
        // ticks, since the cast below rounds toward zero.
        int variance = (int)(baseInterval * randomness / 2.0);
        
        // Next jump lands somewhere in [base - variance, base + variance) ticks
        ticksUntilNextJump = baseInterval + (int)((Math.random() * variance * 2) - variance);
        ticksSinceLastJump = 0;
    }
    
    public boolean isInAir() {
        return !bot.getEntity().isOnGround();
    }
    
    /**
     * Both this and isRising are false on the ground whatever the vertical velocity.
     */
    public boolean isFalling() {
        return !bot.getEntity().isOnGround() && bot.getEntity().getVelocity().getY() < 0;
    }
    
    public boolean isRising() {
        return !bot.getEntity().isOnGround() && bot.getEntity().getVelocity().getY() > 0;
    }
    
    public float getFallDistance() {
        return bot.getEntity().getFallDistance();
    }
}
