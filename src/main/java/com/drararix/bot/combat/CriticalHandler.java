package com.drararix.bot.combat;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;

import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffectType;

/**
 * CriticalHandler - Handles critical hit mechanics
 * Crit: jump + fall to hit = +50% damage
 */
public class CriticalHandler {

    private final DraraRix plugin;
    private final PracticeBot bot;
    
    // Critical hit requirements
    public static final double CRIT_MULTIPLIER = 1.5;

    public CriticalHandler(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }

    /**
     * Check if current conditions result in a valid critical hit
     * Requires:
     * - Not on ground
     * - Moving downward (falling)
     * - Not in water/ladder
     * - Not blind
     * - Not riding vehicle
     */
    public boolean isValidCrit() {
        // Every check must pass; any one failing makes it a normal hit. Moving down is not enough
        // on its own, the fall distance must also be above zero.
        Zombie entity = bot.getEntity();

        // Must not be on ground
        if (entity.isOnGround()) {
            return false;
        }

        // Must be moving downward
        if (entity.getVelocity().getY() >= 0) {
            return false;
        }

        // Must have some fall distance
        if (entity.getFallDistance() <= 0) {
            return false;
        }

        // Must not be in water
        if (entity.isInWater()) {
            return false;
        }

        // Must not be climbing
        if (entity.isClimbing()) {
            return false;
        }

        // Must not be blind
        if (entity.hasPotionEffect(PotionEffectType.BLINDNESS)) {
            return false;
        }

        // Must not be riding vehicle
        if (entity.isInsideVehicle()) {
            return false;
        }

        // Must not have levitation or slow falling
        if (entity.hasPotionEffect(PotionEffectType.LEVITATION) ||
            entity.hasPotionEffect(PotionEffectType.SLOW_FALLING)) {
            return false;
        }

        return true;
    }

    /**
     * Apply critical multiplier to damage
     */
    public double applyCritMultiplier(double baseDamage) {
        // A 7.0 hit becomes 10.5.
        return baseDamage * CRIT_MULTIPLIER;
    }

    /**
     * Get critical multiplier value
     */
    public double getCritMultiplier() {
        return CRIT_MULTIPLIER;
    }

    /**
     * Check if entity is currently in a fall state suitable for crit
     */
    public boolean isFalling() {
        // Looser than isValidCrit: it only needs the bot airborne and moving down, with no check
        // on fall distance, water, climbing, effects or vehicles.
        return !bot.getEntity().isOnGround() && bot.getEntity().getVelocity().getY() < 0;
    }

    /**
     * Get fall distance
     */
    public float getFallDistance() {
        return bot.getEntity().getFallDistance();
    }

    /**
     * Get vertical velocity
     */
    public double getVerticalVelocity() {
        return bot.getEntity().getVelocity().getY();
    }
}
