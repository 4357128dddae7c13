// Stand-in for the server API (not the real Bukkit): a living entity with a target and simple AI.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

/**
 * A mob. With AI and a living target in the same world (within follow range) it faces the target
 * and walks toward it each tick at its movement speed (blocks per tick), stopping 1.5 blocks away.
 */
public class Mob extends LivingEntity {

    private static final double STOP_DISTANCE = 1.5;

    private LivingEntity target;

    protected Mob(Server server, EntityType type, UUID uniqueId, Location location, double eyeHeight) {
        super(server, type, uniqueId, location, eyeHeight);
    }

    public LivingEntity getTarget() {
        return target;
    }

    /**
     * Changing the target fires EntityTargetLivingEntityEvent; cancelled keeps the old
     * target. Setting the current target again, or null, fires nothing.
     */
    public void setTarget(LivingEntity target) {
        if (target == this.target) {
            return;
        }
        if (target == null) {
            this.target = null;
            return;
        }
        EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(this, target);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            this.target = event.getTarget();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!isValid() || !hasAI() || target == null || !target.isValid() || target.getWorld() != getWorld()) {
            return;
        }
        Location here = getLocation();
        Location there = target.getLocation();
        double dx = there.getX() - here.getX();
        double dz = there.getZ() - here.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        AttributeInstance followRange = getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
        if (distance < 1.0E-6 || (followRange != null && distance > followRange.getValue())) {
            return;
        }
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        double step = 0;
        if (distance > STOP_DISTANCE) {
            AttributeInstance speed = getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
            step = Math.min(speed == null ? 0 : speed.getValue(), distance - STOP_DISTANCE);
        }
        moveTo(here.getX() + dx / distance * step, here.getZ() + dz / distance * step, yaw);
    }
}
