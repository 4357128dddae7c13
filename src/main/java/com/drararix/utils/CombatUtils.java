package com.drararix.utils;

import com.drararix.bot.combat.CriticalHandler;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Utility class for combat calculations.
 */
public class CombatUtils {
    
    /**
     * Checks if an attack by the entity would count as a critical hit.
     * 
     * @param entity The attacking entity
     * @return true if the attack queues a critical hit
     */
    public static boolean isValidCritical(LivingEntity entity) {
        // Must be in the air
        if (entity.isOnGround()) {
            // Every condition below must hold for a critical. The first failing check returns
            // false.
            return false;
        }
        
        // Must be falling
        if (entity.getVelocity().getY() >= 0) {
            // Vertical velocity must be strictly negative; the peak of a jump, at zero, does not
            // count.
            return false;
        }
        
        // Must have some fall distance
        if (entity.getFallDistance() <= 0.0f) {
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
        
        // Must not have blindness
        if (entity.hasPotionEffect(PotionEffectType.BLINDNESS)) {
            return false;
        }
        
        // Must not be riding an entity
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
     * Calculates knockback vector for an attack.
     * 
     * @param attacker The attacking entity
     * @param target The target entity
     * @param strength Base knockback strength
     * @param isSprinting Whether the attack is a sprint hit
     * @return The knockback velocity vector
     */
    public static Vector calculateKnockback(LivingEntity attacker, LivingEntity target, double strength, boolean isSprinting) {
        // Direction runs from attacker to target, so the target is pushed away from the attacker.
        Vector direction = target.getLocation().toVector().subtract(attacker.getLocation().toVector()).normalize();
        
        // Horizontal knockback
        direction.setY(0);
        // Flattening and then renormalizing makes the horizontal push equal to strength, whatever
        // the height difference.
        direction.normalize();
        direction.multiply(strength);
        
        // Sprint bonus
        if (isSprinting) {
            // Sprinting makes it 1.5 times stronger. For example, strength 0.4 gives a horizontal
            // push of 0.6, with the vertical part fixed at 0.35.
            direction.multiply(1.5);
        }
        
        // Vertical component
        direction.setY(0.35);
        
        return direction;
    }
    
    /**
     * Applies knockback to an entity.
     * 
     * @param target The entity to apply knockback to
     * @param knockback The knockback vector
     */
    public static void applyKnockback(LivingEntity target, Vector knockback) {
        // Get current velocity and add knockback
        Vector currentVelocity = target.getVelocity();
        
        // Dampen the current velocity before adding knockback
        Vector newVelocity = currentVelocity.clone().multiply(0.3).add(knockback);
        
        // Existing motion is kept at 30%. A target moving at 1.0 ends up with 0.3 plus the
        // knockback.
        target.setVelocity(newVelocity);
    }
    
    /**
     * Calculates damage reduction from armor.
     * 
     * @param damage Base damage
     * @param armorPoints Armor points
     * @param armorToughness Armor toughness
     * @return Reduced damage
     */
    public static double calculateArmorReduction(double damage, double armorPoints, double armorToughness) {
        // Formula: damage * (1 - min(20, max(armor/5, armor - damage/(2 + toughness/4))) / 25)
        double effectiveArmor = armorPoints - (damage / (2.0 + (armorToughness / 4.0)));
        // Armor is clamped below at one fifth of its value and above at 20. For example, damage
        // 10, armor 20 and toughness 8 give 20 - 10/4 = 17.5, then a multiplier of 1 - 17.5/25 =
        // 0.3, for 3.0 damage.
        effectiveArmor = Math.max(armorPoints * 0.2, effectiveArmor);
        effectiveArmor = Math.min(20.0, effectiveArmor);
        
        double multiplier = 1.0 - (effectiveArmor / 25.0);
        return damage * multiplier;
    }
    
    /**
     * Calculates critical hit damage multiplier.
     * 
     * @param baseDamage Base attack damage
     * @return Critical damage (1.5x multiplier)
     */
    public static double calculateCriticalDamage(double baseDamage) {
        return baseDamage * CriticalHandler.CRIT_MULTIPLIER;
    }
    
    /**
     * Gets attack cooldown percentage for a player.
     * 
     * @param player The player
     * @return Cooldown percentage (0.0-1.0)
     */
    public static double getAttackCooldown(Player player) {
        return player.getAttackCooldown();
    }
    
    /**
     * Checks if a player should deal full attack damage (attack cooldown).
     * 
     * @param player The player
     * @return true if attack is charged
     */
    public static boolean isAttackCharged(Player player) {
        // Cooldowns of 0.9 and above count as charged, so a nearly full swing is treated as full.
        return player.getAttackCooldown() >= 0.9;
    }
    
    /**
     * Calculates sweep attack damage (1 plus 1/3 of base damage).
     * 
     * @param baseDamage Base weapon damage
     * @return Sweep damage
     */
    public static double calculateSweepDamage(double baseDamage) {
        // For example, base damage 6 gives 1 + 2 = 3.0 sweep damage.
        return 1.0 + (baseDamage / 3.0);
    }
    
    /**
     * Checks if entity should do sprint knockback.
     * 
     * @param entity The entity
     * @return true if sprinting
     */
    public static boolean isSprinting(LivingEntity entity) {
        if (entity instanceof Player) {
            return ((Player) entity).isSprinting();
        }
        return false;
    }
    
    /**
     * Gets the weapon attack damage.
     * 
     * @param entity The entity
     * @return Attack damage value
     */
    public static double getAttackDamage(LivingEntity entity) {
        try {
            // A missing attribute (null) or any other failure falls back to 1.0 damage.
            return entity.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getValue();
        } catch (Exception e) {
            return 1.0; // Fallback to 1 damage
        }
    }
    
    /**
     * Applies sharpness enchantment damage bonus.
     * 
     * @param baseDamage Base damage
     * @param sharpness Sharpness level
     * @return Damage with sharpness bonus
     */
    public static double applySharpness(double baseDamage, int sharpness) {
        if (sharpness <= 0) {
            return baseDamage;
        }
        // Level 1 adds 1.0, and each further level adds 0.5 more; level 5 adds 3.0.
        return baseDamage + (0.5 * sharpness) + 0.5;
    }
    
    /**
     * Applies protection enchantment damage reduction.
     * 
     * @param damage Base damage
     * @param protectionLevel Total protection level
     * @return Damage with protection reduction
     */
    public static double applyProtection(double damage, int protectionLevel) {
        // Each protection level reduces damage by 4%, counting at most 20 levels
        double reduction = Math.min(20, protectionLevel) * 0.04;
        // Levels count only up to 20, so reduction is at most 80%. For example, level 10 leaves
        // 60% of the damage.
        return damage * (1.0 - reduction);
    }
    
    /**
     * Checks if an entity can take damage (not in damage immunity and alive).
     * 
     * @param entity The entity
     * @return true if can be damaged
     */
    public static boolean canBeDamaged(LivingEntity entity) {
        // Damage is allowed once the remaining immunity is at most half the maximum. With a
        // maximum of 20 ticks, that means 10 or fewer remain.
        return entity.getNoDamageTicks() <= entity.getMaximumNoDamageTicks() / 2 &&
               !entity.isDead() && 
               entity.getHealth() > 0;
    }
    
    /**
     * Formats a health bar string for display.
     * 
     * @param health Current health
     * @param maxHealth Maximum health
     * @return Formatted health bar with color
     */
    public static String formatHealth(double health, double maxHealth) {
        double percentage = (health / maxHealth) * 100.0;
        String color;
        
        // Thresholds are inclusive, so exactly 75% is green and exactly 25% is gold.
        if (percentage >= 75) {
            color = "§a"; // Green
        } else if (percentage >= 50) {
            color = "§e"; // Yellow
        } else if (percentage >= 25) {
            color = "§6"; // Gold
        } else {
            color = "§c"; // Red
        }
        
        // Current health shows one decimal and maximum health none. For example, 15 of 20 prints
        // as green "15.0", then "/", then "20".
        return color + String.format("%.1f§7/§f%.0f", health, maxHealth);
    }
    
    /**
     * Gets the number of hearts to display for health.
     * 
     * @param health Health value
     * @return Number of hearts, rounded up
     */
    public static int getHearts(double health) {
        // Partial hearts round up: 7 health gives 4 hearts.
        return (int) Math.ceil(health / 2.0);
    }
    
    /**
     * Gets health from hearts.
     * 
     * @param hearts Number of hearts
     * @return Health value
     */
    public static double getHealthFromHearts(int hearts) {
        // This is not the inverse of getHearts for odd health: 7 health gives 4 hearts, which maps
        // back to 8.
        return hearts * 2.0;
    }
}
