package com.drararix.bot.ai.behaviors;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.ai.states.BotState;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Handles bot dodging behavior at low health or when the owner is close
 */
public class DodgeBehavior {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    private boolean dodging = false;
    private int dodgeTicks = 0;
    private static final int DODGE_DURATION = 15; // 0.75 seconds
    private static final double LOW_HEALTH_THRESHOLD = 0.3; // 30% health
    
    public DodgeBehavior(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }
    
    /**
     * Tick-based update for dodge logic
     */
    public void tick() {
        Player owner = bot.getOwner();
        if (owner == null) return;
        
        if (dodging) {
            dodgeTicks++;
            // dodgeTicks is 0 on the tick that starts a dodge, and no movement is applied then.
            // Movement runs on counts 1 to 14, and the dodge ends at 15.
            if (dodgeTicks >= DODGE_DURATION) {
                stopDodging();
            } else {
                // The direction is chosen again on every tick, so one dodge can mix backward,
                // strafe and jump moves.
                executeDodge(owner);
            }
        } else if (shouldDodge()) {
            startDodging();
        }
    }
    
    /**
     * Determine if bot should dodge
     * Based on health and situation
     */
    private boolean shouldDodge() {
        // Dodge at low health
        double healthFraction = bot.getEntity().getHealth() / bot.getMaxHealth();
        // Health is taken as a fraction of max; for example 6 of 20 gives 0.3, which counts as
        // low. The 30% roll repeats each tick the bot is not dodging, so a dodge usually starts
        // within a few ticks.
        if (healthFraction <= LOW_HEALTH_THRESHOLD) {
            // Random dodge chance at low health
            return Math.random() < 0.3; // 30% chance per tick
        }
        
        // Low chance to dodge when healthy (defensive play)
        Player owner = bot.getOwner();
        // This is reached only when health is above the threshold.
        if (owner != null) {
            double distance = bot.getLocation().distance(owner.getLocation());
            if (distance < 2.0) {
                return Math.random() < 0.1; // 10% chance when close
            }
        }
        
        return false;
    }
    
    /**
     * Start a dodge maneuver
     */
    private void startDodging() {
        dodging = true;
        dodgeTicks = 0;
        bot.getStateManager().setState(BotState.DODGING);
    }
    
    /**
     * Execute dodge movement
     */
    private void executeDodge(Player owner) {
        // Choose random dodge direction
        DodgeDirection direction = chooseDodgeDirection(owner);
        
        // Every DodgeDirection has a case. A new constant without a case would apply no movement.
        switch (direction) {
            case BACKWARD:
                dodgeBackward(owner);
                break;
            case LEFT:
                dodgeLeft(owner);
                break;
            case RIGHT:
                dodgeRight(owner);
                break;
            case JUMP_BACK:
                dodgeJumpBack(owner);
                break;
        }
    }
    
    /**
     * Choose a dodge direction based on situation
     */
    private DodgeDirection chooseDodgeDirection(Player owner) {
        double distance = bot.getLocation().distance(owner.getLocation());
        
        // If very close, jump back
        if (distance < 2.0) {
            // Within 2 blocks JUMP_BACK is always picked. Otherwise the split is 50% backward, 25%
            // left and 25% right.
            return DodgeDirection.JUMP_BACK;
        }
        
        // Random dodge direction
        double rand = Math.random();
        if (rand < 0.5) {
            return DodgeDirection.BACKWARD;
        } else if (rand < 0.75) {
            return DodgeDirection.LEFT;
        } else {
            return DodgeDirection.RIGHT;
        }
    }
    
    /**
     * Dodge backward away from player
     */
    private void dodgeBackward(Player owner) {
        // Y is zeroed after normalising, so the horizontal speed falls below 0.3 when the bot and
        // owner are at different heights.
        Vector awayVector = bot.getLocation().toVector()
            .subtract(owner.getLocation().toVector())
            .normalize()
            .setY(0)
            .multiply(0.3);
        
        applyMovement(awayVector);
    }
    
    /**
     * Dodge left (strafe)
     */
    private void dodgeLeft(Player owner) {
        // Y is cleared before normalising, so the strafe is fully horizontal at 0.25. Right uses
        // the opposite 90-degree rotation.
        Vector toOwner = owner.getLocation().toVector()
            .subtract(bot.getLocation().toVector())
            .setY(0)
            .normalize();
        
        // Perpendicular left vector
        Vector leftVector = new Vector(-toOwner.getZ(), 0, toOwner.getX())
            .multiply(0.25);
        
        applyMovement(leftVector);
    }
    
    /**
     * Dodge right (strafe)
     */
    private void dodgeRight(Player owner) {
        Vector toOwner = owner.getLocation().toVector()
            .subtract(bot.getLocation().toVector())
            .setY(0)
            .normalize();
        
        // Perpendicular right vector
        Vector rightVector = new Vector(toOwner.getZ(), 0, -toOwner.getX())
            .multiply(0.25);
        
        applyMovement(rightVector);
    }
    
    /**
     * Jump and move backward quickly
     */
    private void dodgeJumpBack(Player owner) {
        // Unlike the other moves, this replaces Y with a fixed 0.35 instead of keeping the current
        // value. It applies on every tick it is chosen, which is every tick while within 2 blocks.
        Vector awayVector = bot.getLocation().toVector()
            .subtract(owner.getLocation().toVector())
            .normalize()
            .multiply(0.4);
        
        awayVector.setY(0.35); // Small jump
        bot.getEntity().setVelocity(awayVector);
    }
    
    /**
     * Apply movement vector while maintaining falling velocity
     */
    private void applyMovement(Vector movement) {
        // The current vertical velocity is kept so a dodge does not cancel gravity or a jump. The
        // passed vector is modified in place.
        movement.setY(bot.getEntity().getVelocity().getY());
        bot.getEntity().setVelocity(movement);
    }
    
    /**
     * Stop dodging and return to normal behavior
     */
    private void stopDodging() {
        dodging = false;
        dodgeTicks = 0;
        // The state always becomes ENGAGING, even when cancel() is called while not dodging.
        bot.getStateManager().setState(BotState.ENGAGING);
    }
    
    /**
     * Check if bot is currently dodging
     */
    public boolean isDodging() {
        return dodging;
    }
    
    /**
     * Cancel current dodge
     */
    public void cancel() {
        stopDodging();
    }
    
    private enum DodgeDirection {
        BACKWARD,
        LEFT,
        RIGHT,
        JUMP_BACK
    }
}
