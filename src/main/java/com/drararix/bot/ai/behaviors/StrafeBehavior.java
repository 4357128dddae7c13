package com.drararix.bot.ai.behaviors;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.movement.StrafePattern;
import com.drararix.difficulty.DifficultyProfile;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Handles strafing behavior around the player
 * Moves the bot in circle, zigzag or mixed patterns
 */
public class StrafeBehavior {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    private StrafePattern currentPattern;
    private int strafeDirection = 1; // 1 or -1, flipped on each direction change
    private int ticksSinceDirectionChange = 0;
    private int ticksUntilNextChange = 20; // 1 second
    private static final double STRAFE_SPEED = 0.2;
    private static final double CIRCLE_RADIUS = 3.0;
    
    public StrafeBehavior(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
        this.currentPattern = StrafePattern.CIRCLE;
    }
    
    /**
     * Tick-based update for strafe logic
     */
    public void tick() {
        Player owner = bot.getOwner();
        if (owner == null) return;
        
        ticksSinceDirectionChange++;
        
        // Change direction periodically
        if (ticksSinceDirectionChange >= ticksUntilNextChange) {
            // ticksUntilNextChange is re-rolled on each change, so the interval varies from flip
            // to flip.
            changeDirection();
        }
        
        // Execute current strafe pattern
        switch (currentPattern) {
            case CIRCLE:
                executeCircleStrafe(owner);
                break;
            case ZIGZAG:
                executeZigzagStrafe(owner);
                break;
            case RANDOM:
                executeRandomStrafe(owner);
                break;
        }
    }
    
    /**
     * Execute circular strafing around player
     */
    private void executeCircleStrafe(Player owner) {
        Location botLoc = bot.getLocation();
        Location ownerLoc = owner.getLocation();
        
        // Calculate perpendicular vector for circular motion
        Vector toBot = botLoc.toVector().subtract(ownerLoc.toVector());
        toBot.setY(0);
        
        // Create perpendicular vector (90 degrees)
        Vector tangent = new Vector(-toBot.getZ(), 0, toBot.getX()).normalize();
        tangent.multiply(strafeDirection * STRAFE_SPEED);
        
        // Maintain distance from player
        double currentDistance = botLoc.distance(ownerLoc);
        double distanceDiff = currentDistance - CIRCLE_RADIUS;
        
        // The radius is corrected only outside a 0.5 band, with a pull of 10% of the error. At 5
        // blocks the bot is pulled in by 0.2; at 2 blocks it is pushed out by 0.1.
        if (Math.abs(distanceDiff) > 0.5) {
            // Adjust to maintain circle radius
            Vector radial = toBot.clone().normalize().multiply(-distanceDiff * 0.1);
            tangent.add(radial);
        }
        
        // Apply movement while maintaining Y velocity
        applyMovement(tangent);
    }
    
    /**
     * Execute zigzag movement
     */
    private void executeZigzagStrafe(Player owner) {
        Location botLoc = bot.getLocation();
        Location ownerLoc = owner.getLocation();
        
        // Quick lateral movements
        Vector toOwner = ownerLoc.toVector().subtract(botLoc.toVector());
        toOwner.setY(0);
        
        // Perpendicular movement
        Vector perpendicular = new Vector(-toOwner.getZ(), 0, toOwner.getX()).normalize();
        perpendicular.multiply(strafeDirection * STRAFE_SPEED);
        
        // Add some forward component
        Vector forward = toOwner.clone().normalize().multiply(0.1);
        perpendicular.add(forward);
        
        applyMovement(perpendicular);
    }
    
    /**
     * Execute random strafe movements
     */
    private void executeRandomStrafe(Player owner) {
        // Pick circle or zigzag at random each tick
        if (Math.random() < 0.5) {
            executeCircleStrafe(owner);
        } else {
            executeZigzagStrafe(owner);
        }
    }
    
    /**
     * Apply movement vector while preserving Y velocity
     */
    private void applyMovement(Vector movement) {
        movement.setY(bot.getEntity().getVelocity().getY());
        bot.getEntity().setVelocity(movement);
    }
    
    /**
     * Flip strafe direction and schedule the next change
     */
    public void changeDirection() {
        DifficultyProfile profile = plugin.getDifficultyManager().getProfile(bot.getDifficulty());
        
        // Flip direction
        strafeDirection *= -1;
        
        // Randomize next change time based on difficulty
        int baseDelay = 20; // 1 second
        double randomness = profile.getMovementRandomness();
        // The factor lies in [1 - r, 1 + r); r = 0.5 gives 10 to 29 ticks. If the result is 0 or
        // less, the direction flips again on the next tick.
        ticksUntilNextChange = (int)(baseDelay * (1.0 + (Math.random() * randomness * 2 - randomness)));
        ticksSinceDirectionChange = 0;
        
        // Occasionally change pattern for variety
        if (Math.random() < 0.2) { // 20% chance
            changePattern();
        }
    }
    
    /**
     * Change strafe pattern
     */
    public void changePattern() {
        StrafePattern[] patterns = StrafePattern.values();
        StrafePattern newPattern;
        // The loop redraws until the pattern differs. The length check stops it looping forever
        // when only one pattern exists.
        do {
            newPattern = patterns[(int)(Math.random() * patterns.length)];
        } while (newPattern == currentPattern && patterns.length > 1);
        
        currentPattern = newPattern;
    }
    
    /**
     * Set specific strafe pattern
     */
    public void setPattern(StrafePattern pattern) {
        // The direction timers are not reset, so the next flip keeps its schedule.
        this.currentPattern = pattern;
    }
    
    /**
     * Get current strafe pattern
     */
    public StrafePattern getCurrentPattern() {
        return currentPattern;
    }
    
    /**
     * Get strafe direction (1 or -1)
     */
    public int getStrafeDirection() {
        return strafeDirection;
    }
}
