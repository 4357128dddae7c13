package com.drararix.bot.ai.behaviors;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;

import org.bukkit.entity.Player;

/**
 * Executes a combo attack - a sprint hit followed by a short pause
 */
public class ComboBehavior {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    private boolean active = false;
    private int comboTick = 0;
    
    public ComboBehavior(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }
    
    /**
     * Execute a combo sequence against the owner
     * Sequence: sprint hit → stop sprinting after 1 tick → reset after 3 ticks
     */
    public void executeCombo() {
        Player owner = bot.getOwner();
        if (owner == null || !owner.isOnline()) return;
        
        // active is set before anything is scheduled, so isActive() reports true from this call
        // until complete() runs three ticks later.
        active = true;
        comboTick = 0;
        
        // Start combo sprinting
        bot.setSprinting(true);
        
        // Hit on the next tick
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            // This runs on a later tick, so the bot and the owner captured at the start are
            // checked again before the hit, and a combo cancelled meanwhile does not hit.
            if (!active || !bot.isValid() || !owner.isOnline()) return;
            
            bot.getEntity().attack(owner);
        });
        
        // Stop sprinting after 1 tick
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // Only the sprint flag is cleared here. The 3-tick completion task is scheduled
            // separately and does not depend on this one.
            if (!bot.isValid()) return;
            
            bot.setSprinting(false);
        }, 1L);
        
        // Pause after combo
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // There is no validity check, so active always clears three ticks after the start,
            // even if the bot or owner is gone.
            complete();
        }, 3L);
    }
    
    /**
     * Complete the combo sequence
     */
    private void complete() {
        active = false;
        comboTick = 0;
    }
    
    /**
     * Cancel the combo
     */
    public void cancel() {
        active = false;
        comboTick = 0;
        
        if (bot.isValid()) {
            bot.setSprinting(false);
        }
    }
    
    /**
     * Check if a combo is currently in progress
     */
    public boolean isActive() {
        return active;
    }
}
