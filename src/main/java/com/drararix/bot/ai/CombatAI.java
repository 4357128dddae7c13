package com.drararix.bot.ai;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.ai.behaviors.ComboBehavior;
import com.drararix.bot.ai.behaviors.CriticalHitBehavior;
import com.drararix.bot.ai.behaviors.ShieldBehavior;
import com.drararix.bot.ai.states.BotState;
import com.drararix.difficulty.DifficultyProfile;

import java.util.Random;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Combat AI - Handles all combat-related behaviors
 */
public class CombatAI {
    
    /**
     * Picks and times the bot's attacks. It runs only from the states BotAI routes here, so its
     * cooldown does not count down while the bot is idle or blocking.
     */
    private final DraraRix plugin;
    private final PracticeBot bot;
    private final Random random;
    
    private final CriticalHitBehavior criticalHitBehavior;
    private final ComboBehavior comboBehavior;
    private final ShieldBehavior shieldBehavior;
    
    /**
     * Counts down once per call to tick.
     */
    private int attackCooldownTicks;
    private int comboCounter;
    /**
     * Kept separate from PracticeBot's attack time and used only for the 2000 ms combo reset.
     */
    private long lastAttackTime;
    
    private static final int BASE_ATTACK_COOLDOWN = 10; // ticks (0.5 seconds)
    
    public CombatAI(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
        this.random = new Random();
        this.attackCooldownTicks = 0;
        this.comboCounter = 0;
        this.lastAttackTime = 0;
        
        this.criticalHitBehavior = new CriticalHitBehavior(plugin, bot);
        this.comboBehavior = new ComboBehavior(plugin, bot);
        this.shieldBehavior = new ShieldBehavior(plugin, bot);
    }
    
    /**
     * Main combat AI tick
     */
    public void tick() {
        // The shield updates before the attack check, so a shield raised this tick blocks an
        // attack in the same tick.
        Player owner = bot.getOwner();
        if (owner == null || !owner.isOnline()) {
            return;
        }
        
        // Update shield
        shieldBehavior.tick();
        
        // Decrease cooldown
        if (attackCooldownTicks > 0) {
            attackCooldownTicks--;
        }
        
        // Reset combo if too long since last hit
        if (System.currentTimeMillis() - lastAttackTime > 2000) {
            comboCounter = 0;
        }
        
        // Check if should attack
        if (canAttack(owner)) {
            attemptAttack(owner);
        }
    }
    
    /**
     * Check if bot can attack
     */
    private boolean canAttack(Player owner) {
        // Check cooldown
        if (attackCooldownTicks > 0) {
            return false;
        }
        
        // Check if in reach
        double distance = bot.getLocation().distance(owner.getLocation());
        if (distance > bot.getReach()) {
            return false;
        }
        
        // Check if not blocking
        if (bot.getCurrentState() == BotState.BLOCKING || bot.isShieldBlocking()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Attempt to attack based on difficulty
     */
    private void attemptAttack(Player owner) {
        // The cooldown is set before the attack runs, so executeCombo can override it with a
        // shorter follow-up.
        DifficultyProfile profile = plugin.getDifficultyManager().getProfile(bot.getDifficulty());
        
        // Determine attack type
        AttackType attackType = determineAttackType(profile);
        
        // Set cooldown based on difficulty (combo follow-ups may shorten it)
        attackCooldownTicks = getAttackCooldown(profile);
        
        switch (attackType) {
            case NORMAL:
                executeNormalAttack(owner);
                break;
            case CRITICAL:
                executeCriticalHit(owner);
                break;
            case COMBO:
                executeCombo(owner);
                break;
        }
        
        lastAttackTime = System.currentTimeMillis();
    }
    
    /**
     * Determine attack type based on difficulty and chance
     */
    private AttackType determineAttackType(DifficultyProfile profile) {
        // One roll from 0 to 99 serves both checks, so a combo happens only for rolls from
        // critChance up to comboChance. Example: crit 10 and combo 25 give 10% critical and 15%
        // combo, and during a running combo the bonus raises combo to 35%.
        int roll = random.nextInt(100);
        
        // Critical hit chance
        if (roll < profile.getCritChance()) {
            return AttackType.CRITICAL;
        }
        
        // Combo chance (higher while a combo is running)
        int comboChance = profile.getComboChance();
        if (comboCounter > 0) {
            comboChance += 20; // Bonus chance to continue combo
        }
        
        if (roll < comboChance) {
            return AttackType.COMBO;
        }
        
        return AttackType.NORMAL;
    }
    
    /**
     * Get attack cooldown based on difficulty
     */
    private int getAttackCooldown(DifficultyProfile profile) {
        // Harder difficulties attack faster
        return switch (bot.getDifficulty()) {
            // Resulting cooldowns are EASY 20, MEDIUM 15, HARD 10 and HACKER 6 ticks.
            case EASY -> BASE_ATTACK_COOLDOWN + 10;
            case MEDIUM -> BASE_ATTACK_COOLDOWN + 5;
            case HARD -> BASE_ATTACK_COOLDOWN;
            case HACKER -> BASE_ATTACK_COOLDOWN - 4;
        };
    }
    
    /**
     * Execute critical hit
     */
    private void executeCriticalHit(Player owner) {
        // The hit lands 5 ticks later. The bot and owner are checked again at that point because
        // either may be gone.
        criticalHitBehavior.execute();
        bot.getStateManager().setState(BotState.JUMPING);
        
        // Schedule attack after the jump
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (bot.isValid() && owner.isOnline()) {
                performAttack(owner);
                bot.getStateManager().setState(BotState.ENGAGING);
            }
        }, 5L); // 5 ticks after jump
    }
    
    /**
     * Execute combo attack
     */
    private void executeCombo(Player owner) {
        // The counter rises before the check. Hits 1 and 2 get a 3-tick follow-up, and the third
        // hit resets the counter and keeps the difficulty cooldown.
        comboCounter++;
        comboBehavior.executeCombo();
        bot.getStateManager().setState(BotState.ATTACKING);
        
        // Perform attack
        performAttack(owner);
        
        // Reduce cooldown for follow-up combo attacks
        if (comboCounter < 3) {
            attackCooldownTicks = 3; // Fast follow-up
        } else {
            comboCounter = 0;
        }
        
        // Return to engaging after brief delay
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // Sets ENGAGING regardless of any state set in the meantime.
            if (bot.isValid()) {
                bot.getStateManager().setState(BotState.ENGAGING);
            }
        }, 3L);
    }
    
    /**
     * Execute normal attack
     */
    private void executeNormalAttack(Player owner) {
        bot.getStateManager().setState(BotState.ATTACKING);
        performAttack(owner);
        
        // Return to engaging
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (bot.isValid()) {
                bot.getStateManager().setState(BotState.ENGAGING);
            }
        }, 5L);
    }
    
    /**
     * Perform the actual attack
     */
    private void performAttack(Player owner) {
        // Delayed callers can reach this after the bot or owner is gone.
        if (!bot.isValid() || owner == null || !owner.isOnline()) {
            return;
        }
        
        try {
            // Attack the player
            bot.getEntity().attack(owner);
            
            // Play sound
            bot.getLocation().getWorld().playSound(
                bot.getLocation(),
                Sound.ENTITY_PLAYER_ATTACK_SWEEP,
                0.5f,
                1.0f
            );
            
            if (plugin.getConfigManager().isDebugMode()) {
                plugin.getLogger().info("Bot attacked (Type: " + bot.getCurrentState() + ")");
            }
            
        } catch (Exception e) {
            plugin.getLogger().warning("Attack failed: " + e.getMessage());
        }
    }
    
    /**
     * Cancel all combat behaviors
     */
    public void cancelAll() {
        // Also clears the cooldown and the combo, so the next attack can come at once.
        criticalHitBehavior.cancel();
        comboBehavior.cancel();
        shieldBehavior.lowerShield();
        attackCooldownTicks = 0;
        comboCounter = 0;
    }
    
    /**
     * Attack types enum
     */
    private enum AttackType {
        NORMAL,
        CRITICAL,
        COMBO
    }
    
    // Getters
    public CriticalHitBehavior getCriticalHitBehavior() {
        return criticalHitBehavior;
    }
    
    public ComboBehavior getComboBehavior() {
        return comboBehavior;
    }
    
    public ShieldBehavior getShieldBehavior() {
        return shieldBehavior;
    }
    
    public boolean isOnCooldown() {
        return attackCooldownTicks > 0;
    }
    
    public int getCooldownTicks() {
        return attackCooldownTicks;
    }
    
    public int getComboCounter() {
        return comboCounter;
    }
}
