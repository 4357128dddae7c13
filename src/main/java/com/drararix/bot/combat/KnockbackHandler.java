package com.drararix.bot.combat;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * KnockbackHandler - Handles knockback physics
 * Applies knockback with direction, strength, and height
 */
public class KnockbackHandler {

    private final DraraRix plugin;
    private final PracticeBot bot;
    
    // Knockback constants
    private static final double BASE_KNOCKBACK = 0.4;
    private static final double SPRINT_KNOCKBACK_BONUS = 0.5;
    private static final double VERTICAL_KNOCKBACK = 0.4;
    private static final double KNOCKBACK_RESISTANCE_FACTOR = 1.0;

    public KnockbackHandler(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }

    /**
     * Apply knockback to a target entity
     * 
     * @param target Target to knockback
     * @param isSprinting Whether attacker was sprinting (more knockback)
     */
    public void applyKnockback(Player target, boolean isSprinting) {
        // Pushes the target away from the bot; receiveKnockback pushes the other way, from
        // attacker to bot.
        if (target == null || !bot.isValid()) {
            return;
        }

        // Calculate knockback direction
        Vector knockback = calculateKnockback(
            bot.getEntity().getLocation().toVector(),
            target.getLocation().toVector(),
            isSprinting
        );

        if (!isValidVector(knockback)) {
            return;
        }

        applyKnockbackVector(target, knockback);
    }

    /**
     * Apply knockback from a player hitting the bot
     */
    public void receiveKnockback(Player attacker) {
        if (attacker == null || !bot.isValid()) {
            return;
        }

        Vector knockback = calculateKnockback(
            attacker.getLocation().toVector(),
            bot.getEntity().getLocation().toVector(),
            attacker.isSprinting()
        );

        if (!isValidVector(knockback)) {
            return;
        }

        applyKnockbackVector(bot.getEntity(), knockback);
    }

    /**
     * Calculate knockback vector
     */
    private Vector calculateKnockback(
        Vector from,
        Vector to,
        boolean isSprinting
    ) {
        // Direction from attacker to target
        Vector direction = to.clone().subtract(from);
        
        // Flatten Y (handle vertical separately)
        direction.setY(0);

        // Y is zeroed first, so height differences never tilt the push, and entities sharing X and
        // Z get a push along +X.
        double length = direction.length();
        if (length < 0.001) {
            // Use a default direction if the entities overlap
            direction = new Vector(1, 0, 0);
            length = 1.0;
        }

        // Normalize
        direction.multiply(1.0 / length);

        // Apply strength
        double strength = BASE_KNOCKBACK;
        if (isSprinting) {
            strength += SPRINT_KNOCKBACK_BONUS;
        }

        // 0.4 horizontal, or 0.9 when sprinting. Y is set after scaling, so the lift is always
        // 0.4: a sprint hit gives (0.9, 0.4), magnitude about 0.98.
        direction.multiply(strength);

        // Add vertical component
        direction.setY(VERTICAL_KNOCKBACK);

        return direction;
    }

    /**
     * Apply knockback vector to entity
     */
    private void applyKnockbackVector(LivingEntity entity, Vector knockback) {
        if (entity == null || knockback == null) {
            return;
        }

        // Validate vector
        if (!isValidVector(knockback)) {
            plugin.getLogger().warning("Invalid knockback vector detected, skipping");
            return;
        }

        // Get current velocity (ensure it's valid)
        Vector currentVel = entity.getVelocity();
        // Knockback adds to existing velocity instead of replacing it, so a moving target keeps
        // its momentum; a non-finite current velocity counts as zero.
        if (!isValidVector(currentVel)) {
            currentVel = new Vector(0, 0, 0);
        }

        // Add knockback to current velocity
        Vector newVel = currentVel.add(knockback);
        
        // Final validation
        if (!isValidVector(newVel)) {
            return;
        }

        // Clamp velocity to prevent extreme values
        newVel = clampVector(newVel, 4.0);

        // Apply new velocity
        entity.setVelocity(newVel);
    }

    /**
     * Check if a vector is valid (not NaN or Infinity)
     */
    private boolean isValidVector(Vector vec) {
        // Rejects null and any NaN or infinite component.
        if (vec == null) return false;
        return Double.isFinite(vec.getX()) 
            && Double.isFinite(vec.getY()) 
            && Double.isFinite(vec.getZ());
    }

    /**
     * Clamp vector magnitude
     */
    private Vector clampVector(Vector vec, double maxMag) {
        // Scales down only above maxMag and keeps direction: length 5 along X becomes length 4.
        // The length is then above zero, so normalize never sees a zero vector.
        if (vec.length() > maxMag) {
            return vec.normalize().multiply(maxMag);
        }
        return vec;
    }

    /**
     * Apply extra knockback scaled by a multiplier
     */
    public void applyExtraKnockback(LivingEntity target, double multiplier) {
        if (target == null || !bot.isValid()) {
            return;
        }

        Vector knockback = calculateKnockback(
            bot.getEntity().getLocation().toVector(),
            target.getLocation().toVector(),
            true
        );

        if (!isValidVector(knockback)) {
            return;
        }

        // Always computed as a sprint hit, and the multiplier scales the lift too: 2.0 gives 1.8
        // horizontal and 0.8 up before the 4.0 clamp.
        knockback.multiply(multiplier);
        
        if (!isValidVector(knockback)) {
            return;
        }

        applyKnockbackVector(target, knockback);
    }
}
