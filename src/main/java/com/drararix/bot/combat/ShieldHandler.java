package com.drararix.bot.combat;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.ai.states.BotState;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Manages shield blocking and damage reduction for bots
 * Features:
 * - 67% damage reduction when blocking
 * - Front-facing attack detection (only blocks attacks from front)
 * - Axe hit handling (axe bypasses the shield, no stun)
 * - Shield knockback mechanics
 */
public class ShieldHandler {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    
    // Configuration constants
    private static final int AXE_STUN_DURATION_TICKS = 100; // 5 seconds (not used)
    /**
     * A fraction, not a percent: damage is multiplied by 1 - 0.67.
     */
    private static final double SHIELD_DAMAGE_REDUCTION = 0.67; // 67% reduction
    private static final double AXE_SHIELD_DAMAGE_REDUCTION = 0.0; // 0% with axe (bypass)
    private static final double SHIELD_KNOCKBACK_MULTIPLIER = 0.5; // Reduced knockback when blocking
    /**
     * Compared with the angle between facing and the attacker, so it spans 90 degrees each side.
     */
    private static final double FRONT_ARC_ANGLE = 90.0; // 90 degree arc in front
    
    public ShieldHandler(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }
    
    /**
     * Process shield block when bot takes damage
     * @param attacker The player attacking the bot
     * @param originalDamage The original damage amount
     * @return The reduced damage (or original if shield doesn't block)
     */
    public double processShieldBlock(Player attacker, double originalDamage) {
        // Check if bot has shield
        if (!hasShield()) {
            return originalDamage;
        }
        
        // Check if shield is stunned
        if (bot.isShieldStunned()) {
            // A stunned shield gives no reduction even while blocking.
            return originalDamage; // Shield broken, no protection
        }

        // Blocking counts if any one source says so: the bot's flag, the BLOCKING state, or the
        // combat AI's shield behavior.
        boolean isBlocking = bot.isShieldBlocking() || bot.getCurrentState() == BotState.BLOCKING;
        if (bot.getBotAI() != null && bot.getBotAI().getCombatAI() != null) {
            isBlocking = isBlocking || (bot.getBotAI().getCombatAI().getShieldBehavior().isBlocking());
        }

        if (!isBlocking) {
            return originalDamage;
        }

        if (!isAttackFromFront(attacker)) {
            if (plugin.getConfigManager().isDebugMode()) {
                plugin.getLogger().info("Attack from behind - shield bypassed");
            }
            return originalDamage;
        }
        
        // Check if attacker is using axe (axes bypass the shield, no stun)
        ItemStack weapon = attacker.getInventory().getItemInMainHand();
        // Checked only after the front test, so an axe from behind returns early with no sound or
        // particles. A frontal axe hit plays feedback but deals full damage.
        if (isAxe(weapon)) {
            handleAxeHit(attacker);
            
            // Axe bypasses shield, no damage reduction
            return originalDamage;
        }
        
        // Normal block - apply damage reduction
        handleNormalBlock(attacker);
        // Keeps 33% of the hit, so 10.0 damage becomes 3.3.
        double reducedDamage = originalDamage * (1.0 - SHIELD_DAMAGE_REDUCTION);
        
        if (plugin.getConfigManager().isDebugMode()) {
            plugin.getLogger().info(String.format(
                "✅ Shield blocked! %.2f → %.2f (67%% reduction)",
                originalDamage, reducedDamage
            ));
        }
        
        return reducedDamage;
    }
    
    /**
     * Handle axe hit - feedback only, no stun
     */
    private void handleAxeHit(Player attacker) {
        // Visual feedback for the axe hit
        bot.getLocation().getWorld().playSound(
            bot.getLocation(),
            Sound.ITEM_SHIELD_BLOCK,
            1.0f, 0.8f // Lower pitch for break sound
        );
        
        // 15 particles against 5 on a normal block makes the axe hit visibly different.
        bot.getLocation().getWorld().spawnParticle(
            Particle.CRIT,
            bot.getLocation().add(0, 1, 0),
            15,
            0.3, 0.3, 0.3,
            0.1
        );
        
        // No stun - shield is still usable after axe hit
    }
    
    /**
     * Handle normal shield block (not axe)
     */
    private void handleNormalBlock(Player attacker) {
        // Visual and sound feedback
        bot.getLocation().getWorld().playSound(
            bot.getLocation(),
            Sound.ITEM_SHIELD_BLOCK,
            1.0f, 1.0f
        );
        
        bot.getLocation().getWorld().spawnParticle(
            Particle.CRIT,
            bot.getLocation().add(0, 1, 0),
            5,
            0.2, 0.2, 0.2,
            0.0
        );
        
        // Shield knockback - bot gets slightly pushed back from attacker
        try {
            // Direction from attacker to bot, scaled to length 0.15. If both stand at the same
            // point, normalizing a zero vector gives NaN, which the finite check below catches.
            Vector knockback = bot.getLocation().toVector()
                .subtract(attacker.getLocation().toVector())
                .normalize()
                .multiply(0.15); // Reduced shield knockback
            
            // Replaces any vertical part of the push. If heights differ, the horizontal push ends
            // up shorter than 0.15.
            knockback.setY(0.05); // Very slight upward motion
            
            // Non-finite velocity is never sent to the entity. The bot just takes no knockback
            // that hit.
            if (Double.isFinite(knockback.getX()) && Double.isFinite(knockback.getZ()) && Double.isFinite(knockback.getY())) {
                bot.getEntity().setVelocity(knockback);
            }
        } catch (Exception e) {
            if (plugin.getConfigManager().isDebugMode()) {
                plugin.getLogger().warning("Failed to apply shield knockback: " + e.getMessage());
            }
        }
    }
    
    /**
     * Check if bot has shield in off-hand
     */
    public boolean hasShield() {
        // Any failure reading equipment means no shield, so damage passes through unreduced.
        try {
            EntityEquipment equipment = bot.getEntity().getEquipment();
            if (equipment == null) {
                return false;
            }
            
            ItemStack offHand = equipment.getItemInOffHand();
            return offHand != null && offHand.getType() == Material.SHIELD;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Check if bot is currently blocking
     */
    private boolean isBlocking() {
        boolean stateBlocking = (bot.getCurrentState() == BotState.BLOCKING);
        boolean flagBlocking = (bot.isShieldBlocking());
        boolean behaviorBlocking = false;
        
        try {
            if (bot.getBotAI() != null && 
                bot.getBotAI().getCombatAI() != null &&
                bot.getBotAI().getCombatAI().getShieldBehavior() != null) {
                behaviorBlocking = bot.getBotAI().getCombatAI().getShieldBehavior().isBlocking();
            }
        } catch (Exception e) {
            // Ignore - shield behavior might not be initialized
        }
        
        return stateBlocking || flagBlocking || behaviorBlocking;
    }
    
    /**
     * Check if attack is from the front (within ~90 degree arc)
     */
    private boolean isAttackFromFront(Player attacker) {
        try {
            // The facing vector includes pitch, so looking up or down changes the angle even
            // against a level attacker.
            Vector botDirection = bot.getLocation().getDirection();
            Vector toAttacker = attacker.getLocation().toVector()
                .subtract(bot.getLocation().toVector());
            
            // Prevent NaN from zero-length vector
            if (toAttacker.lengthSquared() < 0.001) {
                return true; // Very close attacker, assume front
            }
            
            toAttacker.normalize();
            
            // Calculate angle between bot's facing direction and attack direction
            double dotProduct = botDirection.dot(toAttacker);
            
            // Clamp to [-1, 1] to avoid NaN from acos
            dotProduct = Math.max(-1.0, Math.min(1.0, dotProduct));
            
            // An angle of 90 or less means the dot product is at least 0. That is the whole front
            // half-space, up to 90 degrees on either side of facing.
            double angle = Math.toDegrees(Math.acos(dotProduct));
            
            // If angle is within front arc, it's a frontal attack
            boolean isFront = angle <= FRONT_ARC_ANGLE;
            
            if (plugin.getConfigManager().isDebugMode() && !isFront) {
                plugin.getLogger().info(String.format(
                    "Attack from behind: angle=%.1f° (threshold=%.1f°)",
                    angle, FRONT_ARC_ANGLE
                ));
            }
            
            return isFront;
            
        } catch (Exception e) {
            if (plugin.getConfigManager().isDebugMode()) {
                plugin.getLogger().warning("Error checking attack direction: " + e.getMessage());
            }
            // On any error the attack counts as frontal, so the block still applies.
            return true; // Default to front on error
        }
    }
    
    /**
     * Check if item is an axe
     */
    private boolean isAxe(ItemStack item) {
        if (item == null) {
            return false;
        }
        
        // Only these six axe materials count; every other item gives false.
        return switch (item.getType()) {
            case WOODEN_AXE, STONE_AXE, IRON_AXE, GOLDEN_AXE, DIAMOND_AXE, NETHERITE_AXE -> true;
            default -> false;
        };
    }
    
    /**
     * Get shield damage reduction percentage (for debugging/display)
     */
    public double getShieldDamageReduction() {
        return SHIELD_DAMAGE_REDUCTION;
    }
    
    /**
     * Get shield knockback multiplier (for debugging/display)
     */
    public double getShieldKnockbackMultiplier() {
        return SHIELD_KNOCKBACK_MULTIPLIER;
    }
    
    /**
     * Check if attacker's current weapon is an axe
     */
    public boolean canBreakShield(Player attacker) {
        // True for any axe in the main hand. The axe path here lets damage through but never
        // stuns.
        ItemStack weapon = attacker.getInventory().getItemInMainHand();
        return isAxe(weapon);
    }
    
    /**
     * Check if shield is currently active and blocking
     */
    public boolean isCurrentlyBlocking() {
        // The shield must be present, not stunned, and blocking from at least one source.
        return isBlocking() && !bot.isShieldStunned() && hasShield();
    }
}
