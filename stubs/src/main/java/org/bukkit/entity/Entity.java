// Stand-in for the server API (not the real Bukkit): the base of every entity, with position and physics.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

/**
 * An entity in a world. Non-player entities move each tick: gravity (0.08 when hasGravity), move by
 * velocity, land on the ground (y = 64), then drag (horizontal x0.546 on the ground or x0.91 in the
 * air, vertical x0.98).
 */
public class Entity {

    private static final double STAND_Y = World.GROUND_Y + 1;
    private static int nextEntityId = 1;

    protected final Server server;
    private final EntityType type;
    private final UUID uniqueId;
    private final int entityId;
    private Location location;
    private Vector velocity = new Vector();
    private boolean onGround;
    private float fallDistance;
    private boolean gravity = true;
    private String customName;
    private boolean removed;
    private boolean persistent;
    private boolean invulnerable;
    private final PersistentDataContainer persistentDataContainer = new PersistentDataContainer();
    private EntityDamageEvent lastDamageCause;

    protected Entity(Server server, EntityType type, UUID uniqueId, Location location) {
        this.server = server;
        this.type = type;
        this.uniqueId = uniqueId;
        this.entityId = nextEntityId++;
        this.location = location.clone();
        this.onGround = location.getY() <= STAND_Y;
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public int getEntityId() {
        return entityId;
    }

    /**
     * The custom name if set, else the type's name (a player returns its own name).
     */
    public String getName() {
        return customName != null ? customName : type.getDisplayName();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * A copy of the current location.
     */
    public Location getLocation() {
        return location.clone();
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /**
     * Moves the entity (also into another world). Fails (false) for a dead or removed entity.
     */
    public boolean teleport(Location location) {
        if (isDead() || location.getWorld() == null) {
            return false;
        }
        World from = getWorld();
        this.location = location.clone();
        if (from != location.getWorld()) {
            from.removeEntity(this);
            location.getWorld().addEntity(this);
        }
        this.fallDistance = 0;
        this.onGround = location.getY() <= STAND_Y;
        return true;
    }

    public boolean isOnGround() {
        return onGround;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public boolean hasGravity() {
        return gravity;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    public void setCustomNameVisible(boolean flag) {
        // Nobody sees name tags in the stand-in.
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setSilent(boolean flag) {
        // Nobody hears it in the stand-in.
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean flag) {
        this.invulnerable = flag;
    }

    public void setFireTicks(int ticks) {
        // Nothing burns in the stand-in.
    }

    /**
     * The flat world has no water.
     */
    public boolean isInWater() {
        return false;
    }

    /**
     * Nothing can be ridden in the stand-in.
     */
    public boolean isInsideVehicle() {
        return false;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentDataContainer;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        this.lastDamageCause = event;
    }

    /**
     * True once removed (living entities also when their health reached 0).
     */
    public boolean isDead() {
        return removed;
    }

    /**
     * False once removed or dead.
     */
    public boolean isValid() {
        return !removed;
    }

    /**
     * Takes the entity out of its world.
     */
    public void remove() {
        if (!removed) {
            removed = true;
            getWorld().removeEntity(this);
        }
    }

    /**
     * Server-side: one tick of physics. Called by the world for non-player entities.
     */
    public void tick() {
        if (gravity) {
            velocity.setY(velocity.getY() - 0.08);
        }
        double oldY = location.getY();
        double newY = oldY + velocity.getY();
        location.setX(location.getX() + velocity.getX());
        location.setZ(location.getZ() + velocity.getZ());
        if (newY <= STAND_Y) {
            float fell = fallDistance + (float) Math.max(0, oldY - STAND_Y);
            boolean wasOnGround = onGround;
            location.setY(STAND_Y);
            velocity.setY(0);
            onGround = true;
            fallDistance = 0;
            if (!wasOnGround) {
                land(fell);
            }
        } else {
            if (velocity.getY() < 0) {
                fallDistance -= (float) velocity.getY();
            }
            location.setY(newY);
            onGround = false;
        }
        double friction = onGround ? 0.546 : 0.91;
        velocity.setX(velocity.getX() * friction);
        velocity.setZ(velocity.getZ() * friction);
        velocity.setY(velocity.getY() * 0.98);
    }

    /**
     * Called when the entity touches the ground after falling the given distance.
     */
    protected void land(float fallDistance) {
    }

    /**
     * Server-side: moves without the checks of teleport (used by mob movement).
     */
    protected void moveTo(double x, double z, float yaw) {
        location.setX(x);
        location.setZ(z);
        location.setYaw(yaw);
    }
}
