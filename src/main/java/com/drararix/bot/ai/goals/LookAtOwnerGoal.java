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
 * LookAtOwnerGoal - Makes bot look at owner continuously
 */
public class LookAtOwnerGoal extends BukkitRunnable {

    private final Zombie zombie;
    private final PracticeBot bot;

    public LookAtOwnerGoal(Zombie zombie, PracticeBot bot) {
        this.zombie = zombie;
        this.bot = bot;
    }

    /**
     * Beyond 20 blocks, measured feet to feet, rotation is skipped but the task keeps running and
     * turns the zombie again once the owner is back in range; an owner in another world counts as
     * out of range.
     */
    @Override
    public void run() {
        Player owner = bot.getOwner();
        
        if (owner == null || !owner.isOnline() || !zombie.isValid()) {
            cancel();
            return;
        }
        double distance = EntityUtils.getDistance(zombie, owner);
        if (distance > 20) {
            return; // Skip rotation if too far
        }

        lookAtPlayer(owner);
    }

    private void lookAtPlayer(Player target) {
        Location zombieLoc = zombie.getLocation();
        Location targetLoc = target.getEyeLocation();

        Vector direction = targetLoc.toVector().subtract(zombieLoc.toVector());

        // When the positions are under about 0.03 blocks apart the angles are meaningless, so the
        // current rotation is kept.
        if (direction.lengthSquared() < 0.001) {
            return;
        }

        double horizontalDistance = Math.sqrt(
                direction.getX() * direction.getX() +
                        direction.getZ() * direction.getZ()
        );

        // Yaw 0 faces +Z, so a target straight along +X gives atan2(-1, 0) = -90 degrees. Negative
        // pitch looks up, so a target above gives a negative pitch.
        float yaw = (float) Math.toDegrees(Math.atan2(-direction.getX(), direction.getZ()));
        float pitch = (float) Math.toDegrees(-Math.atan2(direction.getY(), horizontalDistance));

        if (!Float.isFinite(yaw)) yaw = zombieLoc.getYaw();
        if (!Float.isFinite(pitch)) pitch = zombieLoc.getPitch();

        pitch = Math.max(-90.0f, Math.min(90.0f, pitch));

        Location newLoc = zombieLoc.clone();
        newLoc.setYaw(yaw);
        newLoc.setPitch(pitch);

        // Teleport in place to apply the new rotation
        zombie.teleport(newLoc);
    }

    /**
     * Starts at once and repeats every 3 ticks; a BukkitRunnable can be scheduled only once.
     */
    public void start(DraraRix plugin) {
        // Run every 3 ticks
        runTaskTimer(plugin, 0L, 3L);
    }
}
