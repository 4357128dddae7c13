// Stand-in for the server API (not the real Bukkit): a flat world holding entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;

/**
 * A flat world: blocks with -64 <= y <= 63 are ground (GRASS_BLOCK at 63, DIRT below), everything
 * else is AIR, so an entity stands at y = 64. Sounds and particles are accepted and not shown.
 */
public class World {

    /** Top of the ground; entities stand one above it. */
    public static final int GROUND_Y = 63;
    private static final int BOTTOM_Y = -64;

    private final Server server;
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    /**
     * Server-side: worlds are made by the server (Server.createWorld).
     */
    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, GROUND_Y + 1, 0.5);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * Server-side: the type of the block at a position of the flat world.
     */
    public Material getBlockTypeAt(int x, int y, int z) {
        if (y > GROUND_Y || y < BOTTOM_Y) {
            return Material.AIR;
        }
        return y == GROUND_Y ? Material.GRASS_BLOCK : Material.DIRT;
    }

    /**
     * The y of the highest non-air block at x/z.
     */
    public int getHighestBlockYAt(int x, int z) {
        return GROUND_Y;
    }

    public int getHighestBlockYAt(Location location) {
        return getHighestBlockYAt(location.getBlockX(), location.getBlockZ());
    }

    /**
     * Spawns a living entity of the given type. Only ZOMBIE can be spawned.
     */
    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.ZOMBIE) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + type);
        }
        Location at = location.clone();
        at.setWorld(this);
        Zombie zombie = new Zombie(server, at);
        addEntity(zombie);
        return zombie;
    }

    /**
     * Live entities of this world (players included), in spawn order.
     */
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Nobody hears it in the stand-in.
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    /**
     * Checks the data type as Bukkit does (IllegalArgumentException on a mismatch); shows nothing.
     */
    public <T> void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        if (data == null && particle.getDataType() != Void.class) {
            throw new IllegalArgumentException("Particle " + particle + " requires data, null provided");
        }
        if (data != null && !particle.getDataType().isInstance(data)) {
            throw new IllegalArgumentException("data should be " + particle.getDataType() + " got " + data.getClass());
        }
    }

    /**
     * Server-side: adds an entity (spawn, join or teleport into this world).
     */
    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    /**
     * Server-side: removes an entity (remove, quit or teleport out of this world).
     */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /**
     * Server-side: one tick of every non-player entity (physics, then mob AI).
     */
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!(entity instanceof Player) && entity.isValid()) {
                entity.tick();
            }
        }
    }
}
