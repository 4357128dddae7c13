package com.drararix.bot.ai;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;

import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;

/**
 * Targeting AI - Handles target selection and tracking
 */
public class TargetingAI {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    private final Zombie zombie;
    
    public TargetingAI(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
        // The bot's entity field is final, so this cached zombie stays the same for the bot's
        // lifetime.
        this.zombie = bot.getEntity();
    }
    
    /**
     * Update target (always the owner)
     */
    public void tick() {
        Player owner = bot.getOwner();
        
        // Always target the owner
        if (owner != null && owner.isOnline()) {
            zombie.setTarget(owner);
        } else {
            // Clearing the target stops the zombie pursuing an owner who is offline.
            zombie.setTarget(null);
        }
    }
    
    /**
     * Get distance to target
     */
    public double getDistanceToTarget(Player target) {
        if (target == null || !bot.isValid()) {
            // MAX_VALUE makes isInReach false for a missing target or an invalid bot.
            return Double.MAX_VALUE;
        }
        
        return bot.getLocation().distance(target.getLocation());
    }
    
    /**
     * Check if target is in reach
     */
    public boolean isInReach(Player target) {
        return getDistanceToTarget(target) <= bot.getReach();
    }
    
    /**
     * Check if bot has line of sight to target
     */
    public boolean hasLineOfSight(Player target) {
        if (target == null || !bot.isValid()) {
            return false;
        }
        
        return zombie.hasLineOfSight(target);
    }
}
