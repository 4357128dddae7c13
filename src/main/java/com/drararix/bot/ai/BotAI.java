package com.drararix.bot.ai;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.ai.states.BotState;

import org.bukkit.entity.Player;

/**
 * Main AI orchestrator for bot behavior
 */
public class BotAI {
    
    /**
     * Runs once per tick from the bot's task and routes each state to the movement and combat
     * parts.
     */
    private final DraraRix plugin;
    private final PracticeBot bot;
    private final TargetingAI targetingAI;
    private final MovementAI movementAI;
    private final CombatAI combatAI;
    
    private long tickCount;
    
    public BotAI(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
        this.tickCount = 0;
        
        this.targetingAI = new TargetingAI(plugin, bot);
        this.movementAI = new MovementAI(plugin, bot);
        this.combatAI = new CombatAI(plugin, bot);
    }
    
    /**
     * Main AI tick - called every game tick
     */
    public void tick() {
        // Counts every call, including ticks that return early.
        tickCount++;
        
        if (!bot.isValid()) {
            return;
        }
        
        Player owner = bot.getOwner();
        // An offline owner sends the bot to IDLE on every tick until the owner returns.
        if (owner == null || !owner.isOnline()) {
            bot.getStateManager().setState(BotState.IDLE);
            return;
        }
        
        // Check if owner is in reasonable range
        if (!isOwnerInRange(owner)) {
            bot.getStateManager().setState(BotState.IDLE);
            return;
        }
        
        // Update targeting every tick (most responsive)
        targetingAI.tick();
        
        // State-specific logic
        BotState currentState = bot.getCurrentState();
        
        // A state with no case here gets no handling this tick.
        switch (currentState) {
            case IDLE:
                // Check if should start engaging
                handleIdleState(owner);
                break;
                
            case ENGAGING:
            case STRAFING:
            case DODGING:
                handleEngagementStates(owner);
                break;
                
            case ATTACKING:
            case JUMPING:
            case FALLING:
                handleCombatStates(owner);
                break;
                
            case BLOCKING:
                handleBlockingState(owner);
                break;
                
            case STUNNED:
                handleStunnedState(owner);
                break;
        }
    }
    
    /**
     * Handle IDLE state behavior
     */
    private void handleIdleState(Player owner) {
        // Engages within reach plus 5 blocks. Example: a reach of 3.0 starts engaging at 8.0.
        // Between that distance and the 20-block limit, the bot stays idle.
        double distance = bot.getLocation().distance(owner.getLocation());
        
        // Start engaging if owner is close
        if (distance <= bot.getReach() + 5.0) {
            bot.getStateManager().setState(BotState.ENGAGING);
        }
    }
    
    /**
     * Handle engagement states (approaching, positioning)
     */
    private void handleEngagementStates(Player owner) {
        // Update movement every tick
        movementAI.tick();
        
        // Try to attack when in range
        combatAI.tick();
    }
    
    /**
     * Handle active combat states
     */
    private void handleCombatStates(Player owner) {
        // Update combat every tick
        combatAI.tick();
        
        // Combat movement
        movementAI.tickCombatMovement();
    }
    
    /**
     * Handle blocking state
     */
    private void handleBlockingState(Player owner) {
        movementAI.tickBlockingMovement();
        
        // Update shield behavior
        combatAI.getShieldBehavior().tick();
        
        // Check if should stop blocking
        if (bot.isShieldStunned() || !bot.hasShield() || !bot.isShieldBlocking()) {
            // Leaves blocking once stunned, once the shield is gone, or once the shield is
            // lowered.
            bot.getStateManager().setState(BotState.ENGAGING);
        }
    }
    
    /**
     * Handle stunned state
     */
    private void handleStunnedState(Player owner) {
        // Check if stun expired
        if (!bot.isShieldStunned()) {
            // Movement and combat still run on the tick the stun ends.
            bot.getStateManager().setState(BotState.ENGAGING);
        }
        
        // Update movement
        movementAI.tick();
        
        // Can still attack while stunned
        combatAI.tick();
    }
    
    /**
     * Check if owner is within reasonable range
     */
    private boolean isOwnerInRange(Player owner) {
        // Worlds are compared first because Location.distance throws for locations in different
        // worlds.
        if (!bot.getLocation().getWorld().equals(owner.getWorld())) {
            return false;
        }
        
        double distance = bot.getLocation().distance(owner.getLocation());
        // Beyond 20 blocks the bot idles instead of chasing.
        return distance <= 20.0;
    }
    
    public long getTickCount() {
        return tickCount;
    }
    
    /**
     * Reset AI state
     */
    public void reset() {
        tickCount = 0;
        bot.getStateManager().reset();
    }
    
    // Getters
    public TargetingAI getTargetingAI() {
        return targetingAI;
    }
    
    public MovementAI getMovementAI() {
        return movementAI;
    }
    
    public CombatAI getCombatAI() {
        return combatAI;
    }
}
