package com.drararix.bot.ai.goals;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.utils.EntityUtils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * StrafeGoal - Makes bot strafe around the player at mid range
 */
public class StrafeGoal extends BukkitRunnable {

    private final Zombie zombie;
    private final PracticeBot bot;
    
    private int strafeTicks = 0;
    private int strafeDirection = 1; // 1 or -1
    
    private boolean active = false;

    public StrafeGoal(Zombie zombie, PracticeBot bot) {
        this.zombie = zombie;
        this.bot = bot;
        
        // Random initial direction
        this.strafeDirection = Math.random() > 0.5 ? 1 : -1;
        
        // Randomize strafe duration (2-4 seconds)
        this.strafeTicks = 40 + (int)(Math.random() * 40);
    }

    @Override
    public void run() {
        Player owner = bot.getOwner();
        
        if (owner == null || !owner.isOnline() || !zombie.isValid()) {
            cancel();
            return;
        }

        // An owner in another world gives MAX_VALUE, which is outside the band.
        double distance = EntityUtils.getDistance(zombie, owner);
        
        // Only strafe at mid range
        if (distance < 2.5 || distance > 4.5) {
            // Outside 2.5 to 4.5 blocks the goal goes inactive and strafeTicks is not counted
            // down, so the side switch only advances while strafing. The lower bound also keeps
            // distance above zero for the division in performStrafe.
            active = false;
            return;
        }

        active = true;
        strafeTicks--;

        // Change direction after duration
        if (strafeTicks <= 0) {
            strafeDirection *= -1; // Reverse direction
            // Math.random() is below 1, so this gives 40 to 79 runs; at one run per tick and 20
            // ticks a second that is 2 to just under 4 seconds. The constructor uses the same
            // range.
            strafeTicks = 40 + (int)(Math.random() * 40); // Reset timer
        }

        performStrafe(owner, distance);
    }

    private void performStrafe(Player owner, double distance) {
        Location zombieLoc = zombie.getLocation();
        Location ownerLoc = owner.getLocation();
        
        // Calculate perpendicular direction to owner
        double dx = ownerLoc.getX() - zombieLoc.getX();
        double dz = ownerLoc.getZ() - zombieLoc.getZ();
        
        // Perpendicular vector (rotate 90 degrees)
        double perpX = -dz * strafeDirection;
        // (-dz, dx) is the owner direction turned 90 degrees in the horizontal plane;
        // strafeDirection picks which side.
        double perpZ = dx * strafeDirection;
        
        // Normalize
        double length = Math.sqrt(perpX * perpX + perpZ * perpZ);
        // Zero when zombie and owner share X and Z; the side offset then stays zero instead of
        // dividing by zero.
        if (length > 0) {
            perpX /= length;
            perpZ /= length;
        }
        
        // Calculate strafe position: the point at the current distance on the zombie's side of
        // the owner, moved half a block sideways
        double strafeX = ownerLoc.getX() - (dx / distance) * distance + (perpX * 0.5);
        double strafeZ = ownerLoc.getZ() - (dz / distance) * distance + (perpZ * 0.5);
        
        Location strafeTarget = new Location(zombieLoc.getWorld(), strafeX, ownerLoc.getY(), strafeZ);
        
        // Move towards strafe position
        Vector direction = strafeTarget.toVector()
                .subtract(zombieLoc.toVector())
                .normalize()
                .multiply(0.2); // Slow strafe movement
        
        // Each run moves the zombie 0.2 blocks by teleport, about 4 blocks per second at one run
        // per tick.
        Location newLoc = zombieLoc.clone().add(direction);
        
        // Keep looking at player while strafing
        Vector toOwner = ownerLoc.toVector().subtract(zombieLoc.toVector());
        Location lookAt = zombieLoc.clone().setDirection(toOwner);
        // Yaw and pitch come from the feet-to-feet vector, so the zombie keeps facing the owner
        // while it moves sideways.
        newLoc.setYaw(lookAt.getYaw());
        newLoc.setPitch(lookAt.getPitch());
        
        zombie.teleport(newLoc);
    }

    /**
     * Reflects the last run only; false until a run finds the owner inside the strafe band.
     */
    public boolean isActive() {
        return active;
    }

    public void start(DraraRix plugin) {
        // Run every tick
        runTaskTimer(plugin, 0L, 1L);
    }
}
