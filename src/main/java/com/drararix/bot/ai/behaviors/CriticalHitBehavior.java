package com.drararix.bot.ai.behaviors;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.ai.states.BotState;
import com.drararix.bot.movement.JumpController;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Executes critical hit sequences - jump → descend → attack
 */
public class CriticalHitBehavior {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    private boolean active = false;
    private int ticksInSequence = 0;
    
    /**
     * The attack task is scheduled this many ticks after the jump. The hit only lands if the bot's
     * vertical velocity is negative by the tick after that.
     */
    private static final int ATTACK_TICK = 7; // When to attack during fall (0.35s at 20 TPS)
    
    public CriticalHitBehavior(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }
    
    /**
     * Execute a critical hit sequence against the owner
     */
    public void execute() {
        Player owner = bot.getOwner();
        if (owner == null || !owner.isOnline()) return;
        
        active = true;
        ticksInSequence = 0;
        
        // Start with jump
        jump();
        bot.getStateManager().setState(BotState.JUMPING);
        
        // Schedule mid-air attack
        scheduleSequence(owner);
    }
    
    /**
     * Schedule the complete crit sequence
     */
    private void scheduleSequence(Player owner) {
        // Attack during descent (around 0.35 seconds)
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // cancel() also resets a JUMPING or FALLING state to ENGAGING. This path is taken when
            // active was cleared from outside during the wait.
            if (!active || !bot.isValid() || !owner.isOnline()) {
                cancel();
                return;
            }
            
            // The counter jumps straight from 0 to 7. getTicksInSequence never reports the ticks
            // in between.
            ticksInSequence = ATTACK_TICK;
            bot.getStateManager().setState(BotState.FALLING);
            
            // Check if bot is still in air and attack
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                if (!active || !bot.isValid() || !owner.isOnline()) {
                    cancel();
                    return;
                }
                
                // Check if bot is actually in the air (for crit)
                if (bot.getEntity().getVelocity().getY() < 0) {
                    // Bot is descending, attack with crit
                    bot.getEntity().attack(owner);
                    
                    // Visual feedback
                    bot.getLocation().getWorld().spawnParticle(
                        Particle.CRIT,
                        bot.getLocation().add(0, 1, 0),
                        10,
                        0.3, 0.3, 0.3,
                        0.1
                    );
                }
                
                // The state always becomes ENGAGING, whether or not the hit happened.
                complete();
            });
            
        }, ATTACK_TICK);
    }
    
    /**
     * Make the bot jump
     */
    private void jump() {
        if (!bot.isValid()) return;
        
        // Apply upward velocity
        Vector velocity = bot.getEntity().getVelocity();
        // Only Y is replaced, so horizontal momentum is kept through the jump.
        velocity.setY(JumpController.NORMAL_JUMP_FORCE); // Standard jump velocity
        bot.getEntity().setVelocity(velocity);
    }
    
    /**
     * Complete the sequence
     */
    private void complete() {
        active = false;
        ticksInSequence = 0;
        bot.getStateManager().setState(BotState.ENGAGING);
    }
    
    /**
     * Cancel the sequence
     */
    public void cancel() {
        active = false;
        ticksInSequence = 0;
        
        // Return to normal state
        if (bot.getCurrentState() == BotState.JUMPING || 
            bot.getCurrentState() == BotState.FALLING) {
            // Only this sequence's own states are reset, so a state set elsewhere in the meantime
            // is left alone.
            bot.getStateManager().setState(BotState.ENGAGING);
        }
    }
    
    /**
     * Check if a sequence is currently in progress
     */
    public boolean isActive() {
        return active;
    }
    
    /**
     * Get current tick in the sequence
     */
    public int getTicksInSequence() {
        return ticksInSequence;
    }
}
