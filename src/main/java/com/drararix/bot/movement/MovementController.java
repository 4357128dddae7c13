/*
 * Drives the bot's zombie entity toward, away from or around a player, and can stop or teleport
 * it. Chasing sets the zombie's AI target and base speed attribute and also pushes a horizontal
 * velocity directly. Retreating and strafing only push velocity. Every push keeps the current
 * vertical velocity so jumps and gravity are not overwritten, and is dropped if any component is
 * not finite. Entity errors are caught, and in most methods they are logged only in debug mode.
 */
package com.drararix.bot.movement;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.util.Vector;

public class MovementController {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    private final Zombie zombie;
    
    public MovementController(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
        // Fixed at construction, so the controller keeps acting on this entity even if the bot's
        // entity changes later.
        this.zombie = bot.getEntity();
    }
    
    /**
     * Returns quietly for a null or offline target or an invalid zombie.
     */
    public void moveToward(Player target) {
        if (target == null || !target.isOnline() || !zombie.isValid()) {
            return;
        }
        
        try {
            zombie.setTarget(target);
            
            // The sprint flag chooses both the speed attribute and the magnitude of the pushed
            // velocity.
            double speed = bot.isSprinting() ? 0.3 : PracticeBot.WALKING_SPEED;
            AttributeInstance speedAttr = zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
            if (speedAttr != null) {
                speedAttr.setBaseValue(speed);
            }
            
            Location botLoc = zombie.getLocation();
            Location targetLoc = target.getLocation();
            
            double dx = targetLoc.getX() - botLoc.getX();
            double dz = targetLoc.getZ() - botLoc.getZ();
            
            // Skipped when the bot is within 0.1 blocks on both horizontal axes, which also keeps
            // the division below away from a near-zero distance.
            if (Math.abs(dx) > 0.1 || Math.abs(dz) > 0.1) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                // Normalising to a unit vector makes the horizontal speed equal to speed whatever
                // the distance: dx 3, dz 4 gives distance 5 and a direction of (0.6, 0.8).
                dx /= distance;
                dz /= distance;
                
                Vector velocity = new Vector(dx * speed, zombie.getVelocity().getY(), dz * speed);
                
                if (isValidVector(velocity)) {
                    zombie.setVelocity(velocity);
                }
            }
        } catch (Exception e) {
            if (plugin.getConfigManager().isDebugMode()) {
                plugin.getLogger().fine("Movement error: " + e.getMessage());
            }
        }
    }
    
    /**
     * Unlike moveToward, this leaves the AI target and speed attribute as they are and uses a
     * fixed speed of 0.15.
     */
    public void moveAwayFrom(Player target) {
        if (target == null || !target.isOnline() || !zombie.isValid()) {
            return;
        }
        
        try {
            Location botLoc = zombie.getLocation();
            Location targetLoc = target.getLocation();
            
            double dx = botLoc.getX() - targetLoc.getX();
            double dz = botLoc.getZ() - targetLoc.getZ();
            
            // Standing on top of the target: retreat in a random direction
            if (Math.abs(dx) < 0.1 && Math.abs(dz) < 0.1) {
                double angle = Math.random() * 2 * Math.PI;
                dx = Math.cos(angle);
                dz = Math.sin(angle);
            } else {
                double distance = Math.sqrt(dx * dx + dz * dz);
                dx /= distance;
                dz /= distance;
            }
            
            // Both branches above produce a unit direction, so horizontal speed is always 0.15.
            Vector velocity = new Vector(dx * 0.15, zombie.getVelocity().getY(), dz * 0.15);
            
            if (isValidVector(velocity)) {
                zombie.setVelocity(velocity);
            }
        } catch (Exception e) {
            if (plugin.getConfigManager().isDebugMode()) {
                plugin.getLogger().fine("Retreat error: " + e.getMessage());
            }
        }
    }
    
    public void strafeAround(Player target, boolean clockwise) {
        if (target == null || !target.isOnline() || !zombie.isValid()) {
            return;
        }
        
        try {
            Location botLoc = zombie.getLocation();
            Location targetLoc = target.getLocation();
            
            double dx = targetLoc.getX() - botLoc.getX();
            double dz = targetLoc.getZ() - botLoc.getZ();
            
            // With no usable direction to rotate there is nothing to do, so no velocity is set.
            if (Math.abs(dx) < 0.1 && Math.abs(dz) < 0.1) {
                return;
            }
            
            // Rotate the direction toward the target by 15 degrees
            double angle = Math.toRadians(clockwise ? 15 : -15);
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            
            // A standard 2D rotation of the direction to the target. For dx 1, dz 0 and clockwise,
            // the result is about (0.966, 0.259): mostly toward the target with a sideways drift.
            double newX = dx * cos - dz * sin;
            double newZ = dx * sin + dz * cos;
            
            // Rotation keeps the vector's length, so this just reduces it to unit length before
            // scaling to 0.2.
            double distance = Math.sqrt(newX * newX + newZ * newZ);
            newX /= distance;
            newZ /= distance;
            
            Vector velocity = new Vector(newX * 0.2, zombie.getVelocity().getY(), newZ * 0.2);
            
            if (isValidVector(velocity)) {
                zombie.setVelocity(velocity);
            }
        } catch (Exception e) {
            if (plugin.getConfigManager().isDebugMode()) {
                plugin.getLogger().fine("Strafe error: " + e.getMessage());
            }
        }
    }
    
    /**
     * Undoes what moveToward set: the speed goes back to walking, the target is cleared and
     * horizontal motion is zeroed. Failures are swallowed silently.
     */
    public void stop() {
        if (!zombie.isValid()) {
            return;
        }

        try {
            AttributeInstance speedAttr = zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
            if (speedAttr != null) {
                speedAttr.setBaseValue(PracticeBot.WALKING_SPEED);
            }

            zombie.setTarget(null);
            
            Vector velocity = new Vector(0, zombie.getVelocity().getY(), 0);
            
            if (isValidVector(velocity)) {
                zombie.setVelocity(velocity);
            }
        } catch (Exception ignored) {
        }
    }
    
    /**
     * Double.MAX_VALUE is a sentinel for "unreachable", so any range check by the caller fails for
     * a missing or offline target, an invalid zombie or an error.
     */
    public double getDistanceTo(Player target) {
        if (target == null || !target.isOnline() || !zombie.isValid()) {
            return Double.MAX_VALUE;
        }
        
        try {
            Location botLoc = zombie.getLocation();
            Location targetLoc = target.getLocation();
            
            // The worlds are checked first because Location.distance throws when the two locations
            // are in different worlds.
            if (!botLoc.getWorld().equals(targetLoc.getWorld())) {
                return Double.MAX_VALUE;
            }
            
            // This is the full 3D distance, unlike the horizontal-only directions used for
            // movement.
            return botLoc.distance(targetLoc);
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }
    
    public boolean isMoving() {
        if (!zombie.isValid()) {
            return false;
        }

        try {
            // A squared threshold of 0.01 means a speed above 0.1 on all three axes combined, so
            // falling alone counts as moving.
            return zombie.getVelocity().lengthSquared() > 0.01;
        } catch (Exception e) {
            return false;
        }
    }
    
    public void navigateTo(Location location) {
        if (location == null || !zombie.isValid()) {
            return;
        }

        try {
            // Targets with Y below 0 or above 256 are refused without teleporting.
            if (location.getY() < 0 || location.getY() > 256) {
                return;
            }

            zombie.teleport(location);
        } catch (Exception e) {
            if (plugin.getConfigManager().isDebugMode()) {
                plugin.getLogger().warning("Navigation failed: " + e.getMessage());
            }
        }
    }
    
    /**
     * Lets every setVelocity call in this class skip a NaN or infinite component instead of
     * passing it on.
     */
    private boolean isValidVector(Vector vector) {
        return Double.isFinite(vector.getX()) && 
               Double.isFinite(vector.getY()) && 
               Double.isFinite(vector.getZ());
    }
}
