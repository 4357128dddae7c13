package com.drararix.bot.ai.behaviors;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.ai.states.BotState;
import com.drararix.difficulty.DifficultyProfile;

import org.bukkit.entity.Player;

/**
 * Smart shield behavior with swing detection and reaction-based blocking
 */
public class ShieldBehavior {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    
    // State tracking
    private boolean shieldRaised = false;
    /**
     * This field is in wall-clock milliseconds, unlike the tick counters. A value of 0 means no
     * swing is recorded.
     */
    private long lastPlayerSwingTime = 0;
    private long lastHitTime = 0;
    private int reactionDelayTicks = 0;
    private int ticksSinceRaise = 0;
    private int ticksSinceLastBlock = 0;
    private int ticksSinceLastThreat = 0;
    
    // Shield rules constants
    private static final int SHIELD_ACTIVE_DURATION = 30; // Max shield hold time in ticks
    private static final long SWING_DETECTION_WINDOW = 500; // 500ms window for swing detection
    
    public ShieldBehavior(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
        // This gives the first threat a delay before any tick has run.
        updateReactionDelay();
    }
    
    /**
     * Main tick update
     */
    public void tick() {
        Player owner = bot.getOwner();
        if (owner == null || !owner.isOnline()) {
            lowerShield();
            return;
        }
        
        // This counts every tick while the owner is online. It is reset by raising the shield or
        // by a hit.
        ticksSinceLastBlock++;
        
        // Handle shield stun (forced lower)
        if (bot.isShieldStunned()) {
            // A stun forces the shield down and skips the rest of the tick, including the reaction
            // countdown.
            if (shieldRaised) {
                forceLower();
            }
            ticksSinceLastThreat++;
            return;
        }
        
        // No shield equipped
        if (!bot.hasShield()) {
            lowerShield();
            ticksSinceLastThreat++;
            return;
        }
        
        // Update reaction delay periodically while raised. ticksSinceRaise stays 0 while lowered,
        // so re-rolling then would restart the countdown every tick and a swing never raises.
        if (shieldRaised && ticksSinceRaise % 20 == 0) {
            updateReactionDelay();
        }
        
        // Handle shield raised state
        if (shieldRaised) {
            ticksSinceRaise++;
            ticksSinceLastThreat = 0;
            
            // Auto-lower after duration to allow attacks again
            if (ticksSinceRaise > SHIELD_ACTIVE_DURATION) {
                lowerShield();
            }
        } else {
            // Determine if we should raise shield
            boolean threatDetected = shouldRaiseShield();
            
            if (threatDetected) {
                ticksSinceLastThreat = 0;
                
                // Check reaction delay
                if (reactionDelayTicks <= 0) {
                    raiseShield();
                } else {
                    // The delay counts down only on ticks where a threat is seen.
                    reactionDelayTicks--;
                }
            } else {
                ticksSinceLastThreat++;
            }
        }
    }
    
    /**
     * Check if should raise shield based on player behavior
     * Smart detection: raise on swing start, not on resolved hit
     */
    private boolean shouldRaiseShield() {
        long currentTime = System.currentTimeMillis();
        
        // Detect if player swung recently (within detection window)
        return (currentTime - lastPlayerSwingTime) < SWING_DETECTION_WINDOW;
    }
    
    /**
     * Called when player swings at bot
     */
    public void onPlayerSwing() {
        lastPlayerSwingTime = System.currentTimeMillis();
        ticksSinceLastThreat = 0;
        
        // Add reaction delay for realistic timing
        if (bot.hasShield() && !bot.isShieldStunned() && !shieldRaised) {
            // This only re-rolls the delay. The raise itself happens in tick().
            updateReactionDelay();
        }
    }
    
    /**
     * Called when a hit lands
     */
    public void onHit() {
        lastHitTime = System.currentTimeMillis();
        // Setting the swing time keeps a threat active for the next 500 ms, so the shield can go
        // up again after it lowers.
        lastPlayerSwingTime = System.currentTimeMillis(); // Also treat as swing
        
        // Skip reaction delay after a hit
        reactionDelayTicks = 0;
        ticksSinceLastBlock = 0;
        ticksSinceLastThreat = 0;
        
        // Block after hit (smart blocking)
        if (bot.hasShield() && !bot.isShieldStunned()) {
            // This raises at once, without waiting for the reaction delay.
            raiseShield();
        }
    }
    
    /**
     * Raise shield
     */
    public void raiseShield() {
        // The call is ignored while already raised, so repeated hits do not restart the 30-tick
        // hold.
        if (shieldRaised || bot.isShieldStunned() || !bot.hasShield()) {
            return;
        }
        
        shieldRaised = true;
        ticksSinceRaise = 0;
        ticksSinceLastBlock = 0;
        ticksSinceLastThreat = 0;
        
        // Update state
        bot.getStateManager().setState(BotState.BLOCKING);
        
        // Activate shield effect
        bot.activateShield();
        
        // Stop sprinting while blocking
        if (bot.isSprinting()) {
            bot.setSprinting(false);
        }
        
        if (plugin.getConfigManager().isDebugMode()) {
            plugin.getLogger().info("Bot " + bot.getBotId() + " raised shield (smart)");
        }
    }
    
    /**
     * Lower shield - resume normal behavior
     */
    public void lowerShield() {
        // This returns early when already lowered, so deactivateShield and the state change happen
        // once per raise.
        if (!shieldRaised) {
            return;
        }
        
        shieldRaised = false;
        ticksSinceRaise = 0;
        
        // Deactivate shield effect
        bot.deactivateShield();
        
        // Resume normal behavior
        if (bot.getCurrentState() == BotState.BLOCKING) {
            // The state is restored only if it is still BLOCKING, leaving a state set by another
            // behaviour in place.
            bot.getStateManager().setState(BotState.ENGAGING);
        }
        
        if (plugin.getConfigManager().isDebugMode()) {
            plugin.getLogger().info("Bot " + bot.getBotId() + " lowered shield, resuming attacks");
        }
    }
    
    /**
     * Forced shield raise, skipping the reaction delay
     */
    public void forceRaise() {
        if (!bot.hasShield() || bot.isShieldStunned()) {
            return;
        }
        
        reactionDelayTicks = 0;
        raiseShield();
    }
    
    /**
     * Forced shield lower (after stun)
     */
    public void forceLower() {
        // lowerShield clears the flag and the raise counter, deactivates the shield and resets the
        // state; when the shield is already down, both are already cleared.
        lowerShield();
    }
    
    /**
     * Update reaction delay based on difficulty
     */
    private void updateReactionDelay() {
        DifficultyProfile profile = plugin.getDifficultyManager().getProfile(bot.getDifficulty());
        int baseDelay = profile.getShieldRaiseSpeed();
        
        // Add randomness based on difficulty
        double randomness = profile.getMovementRandomness();
        // For example, randomness 0.4 adds 0 or 1 tick, since random * 2 is truncated. Randomness
        // 1.0 adds 0 to 4 ticks.
        int randomTicks = (int)(Math.random() * randomness * 5);
        
        reactionDelayTicks = baseDelay + randomTicks;
    }
    
    /**
     * Check if shield is currently raised and active
     */
    public boolean isBlocking() {
        // This is false during a stun or without a shield, even if the raised flag is still set.
        return shieldRaised && !bot.isShieldStunned() && bot.hasShield();
    }
    
    /**
     * Get ticks since last block (for cooldown checks)
     */
    public int getTicksSinceLastBlock() {
        return ticksSinceLastBlock;
    }
    
    /**
     * Get ticks since last threat detected
     */
    public int getTicksSinceLastThreat() {
        return ticksSinceLastThreat;
    }
    
    /**
     * Get ticks since shield raised
     */
    public int getTicksSinceRaise() {
        return ticksSinceRaise;
    }
    
    /**
     * Get remaining reaction delay
     */
    public int getReactionDelayTicks() {
        return reactionDelayTicks;
    }
    
    /**
     * Check if reaction delay is active
     */
    public boolean isInReactionDelay() {
        return reactionDelayTicks > 0;
    }
    
    /**
     * Reset shield state
     */
    public void reset() {
        lowerShield();
        ticksSinceLastBlock = 0;
        ticksSinceLastThreat = 0;
        ticksSinceRaise = 0;
        reactionDelayTicks = 0;
        // Zero puts the last swing far in the past, so there is no threat until the next swing or
        // hit.
        lastPlayerSwingTime = 0;
        lastHitTime = 0;
    }
    
    /**
     * Get debug information
     */
    public String getDebugInfo() {
        return String.format("Shield[raised=%s, stunned=%s, ticksSinceRaise=%d, ticksSinceLastThreat=%d, timeSinceSwing=%dms]",
            shieldRaised,
            bot.isShieldStunned(),
            ticksSinceRaise,
            ticksSinceLastThreat,
            System.currentTimeMillis() - lastPlayerSwingTime);
    }
}
