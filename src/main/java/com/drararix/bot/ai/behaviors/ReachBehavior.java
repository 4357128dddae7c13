package com.drararix.bot.ai.behaviors;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Manages optimal distance to maintain from the player
 * Ensures bot stays within attack range
 */
public class ReachBehavior {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    private static final double OPTIMAL_DISTANCE_RATIO = 0.8; // 80% of reach
    private static final double MIN_DISTANCE_RATIO = 0.6; // 60% of reach
    private static final double TOO_CLOSE_DISTANCE = 2.0;
    
    public ReachBehavior(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }
    
    /**
     * Tick-based update for reach maintenance
     */
    public void tick() {
        Player owner = bot.getOwner();
        if (owner == null) return;
        
        // Distance is 3D, so a height difference counts toward it even though movement is
        // horizontal.
        double distance = bot.getLocation().distance(owner.getLocation());
        adjustDistance(owner, distance);
    }
    
    /**
     * Adjust bot's distance from player to optimal range
     */
    private void adjustDistance(Player owner, double distance) {
        double reach = bot.getReach();
        double optimalDistance = reach * OPTIMAL_DISTANCE_RATIO;
        // The lower bound never drops below 2 blocks. With reach 3: optimal 2.4, minimum max(1.8,
        // 2.0) = 2.0, and the bot stays still between 2.0 and 2.9.
        double minDistance = Math.max(reach * MIN_DISTANCE_RATIO, TOO_CLOSE_DISTANCE);
        
        // The branches are checked in order, so a strong correction wins over a small one.
        if (distance > reach) {
            // Too far, move closer
            moveToward(owner, 0.25);
        } else if (distance < minDistance) {
            // Too close, back away
            moveAway(owner, 0.2);
        } else if (distance < optimalDistance - 0.5) {
            // Slightly too close, small adjustment
            moveAway(owner, 0.1);
        } else if (distance > optimalDistance + 0.5) {
            // Slightly too far, small adjustment
            moveToward(owner, 0.1);
        }
    }
    
    /**
     * Move bot toward player
     */
    private void moveToward(Player owner, double speed) {
        // Y is zeroed before normalising, so the whole speed goes into horizontal movement.
        Vector direction = owner.getLocation().toVector()
            .subtract(bot.getLocation().toVector())
            .setY(0);
        // Straight above or below there is no horizontal direction, and a zero vector would
        // normalise to NaN.
        if (direction.lengthSquared() == 0) {
            return;
        }
        
        applyMovement(direction.normalize().multiply(speed));
    }
    
    /**
     * Move bot away from player
     */
    private void moveAway(Player owner, double speed) {
        Vector direction = bot.getLocation().toVector()
            .subtract(owner.getLocation().toVector())
            .setY(0);
        // As in moveToward, a zero horizontal vector gives no direction to move in.
        if (direction.lengthSquared() == 0) {
            return;
        }
        
        applyMovement(direction.normalize().multiply(speed));
    }
    
    /**
     * Apply movement vector while maintaining current Y velocity
     */
    private void applyMovement(Vector movement) {
        // Vertical velocity is kept so gravity and jumps are not overridden. The passed vector is
        // modified in place.
        movement.setY(bot.getEntity().getVelocity().getY());
        bot.getEntity().setVelocity(movement);
    }
    
    /**
     * Check if bot is at optimal distance
     */
    public boolean isInOptimalRange(Player owner) {
        double distance = bot.getLocation().distance(owner.getLocation());
        double reach = bot.getReach();
        double optimalDistance = reach * OPTIMAL_DISTANCE_RATIO;
        double minDistance = reach * MIN_DISTANCE_RATIO;
        
        // This uses the plain 60% minimum without the 2-block floor. With reach 3 it accepts 1.8
        // to 2.9, while adjustDistance moves the bot away below 2.0.
        return distance >= minDistance && distance <= optimalDistance + 0.5;
    }
    
    /**
     * Check if bot is within attack range
     */
    public boolean isInAttackRange(Player owner) {
        double distance = bot.getLocation().distance(owner.getLocation());
        return distance <= bot.getReach();
    }
    
    /**
     * Check if bot is too close to player
     */
    public boolean isTooClose(Player owner) {
        double distance = bot.getLocation().distance(owner.getLocation());
        return distance < TOO_CLOSE_DISTANCE;
    }
}
