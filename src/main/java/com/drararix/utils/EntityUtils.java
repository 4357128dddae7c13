package com.drararix.utils;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

/**
 * Utility class for entity operations.
 * Provides methods to check bot status, set properties, manipulate entities, and create player heads.
 */
public class EntityUtils {

    private static final String PRACTICE_BOT_KEY = "practicebot_owner";
    private static final String BOT_ID_KEY = "practicebot_id";

    /**
     * Marks an entity as a practice bot.
     * 
     * @param entity The entity to mark
     * @param ownerId The owner of the bot
     */
    @SuppressWarnings("deprecation")
    public static void markAsPracticeBot(Entity entity, UUID ownerId) {
        try {
            // Both keys live under the fixed namespace "drararix" and must match the keys
            // used by the readers below.
            NamespacedKey ownerKey = new NamespacedKey("drararix", PRACTICE_BOT_KEY);
            NamespacedKey idKey = new NamespacedKey("drararix", BOT_ID_KEY);
            PersistentDataContainer data = entity.getPersistentDataContainer();
            data.set(ownerKey, PersistentDataType.STRING, ownerId.toString());
            // The second key stores the entity's own UUID, next to the owner's UUID.
            data.set(idKey, PersistentDataType.STRING, entity.getUniqueId().toString());
        } catch (Exception e) {
            // Fallback: use custom name as a marker
            entity.setCustomName("§6Practice Bot");
        }
    }

    /**
     * Checks if an entity is a practice bot.
     * 
     * @param entity The entity to check
     * @return true if the entity is a practice bot
     */
    @SuppressWarnings("deprecation")
    public static boolean isPracticeBot(Entity entity) {
        try {
            NamespacedKey key = new NamespacedKey("drararix", PRACTICE_BOT_KEY);
            // Only the owner key is checked; an entity counts as a bot whenever that key holds a
            // string.
            return entity.getPersistentDataContainer().has(key, PersistentDataType.STRING);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gets the owner of a practice bot.
     * 
     * @param entity The bot entity
     * @return The owner's UUID, or null if not a bot
     */
    @SuppressWarnings("deprecation")
    public static UUID getBotOwner(Entity entity) {
        try {
            NamespacedKey key = new NamespacedKey("drararix", PRACTICE_BOT_KEY);
            String ownerString = entity.getPersistentDataContainer().get(key, PersistentDataType.STRING);
            // A stored value that is not a valid UUID throws inside the try, so the method returns
            // null rather than failing.
            return ownerString != null ? UUID.fromString(ownerString) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets a player's head item.
     * 
     * @param player The player whose head to get
     * @return The player head item
     */
    public static ItemStack getPlayerHead(Player player) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(player);
            head.setItemMeta(meta);
        }
        return head;
    }

    /**
     * Gets a skull item for a specific player name.
     * 
     * @param playerName The player name
     * @return The skull item
     */
    @SuppressWarnings("deprecation")
    public static ItemStack getPlayerHead(String playerName) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        if (meta != null) {
            // The name-based owner setter is deprecated, hence the suppression on this method.
            meta.setOwner(playerName);
            head.setItemMeta(meta);
        }
        return head;
    }

    /**
     * Makes an entity look at a location.
     * 
     * @param entity The entity
     * @param target The target location
     */
    public static void lookAt(LivingEntity entity, Location target) {
        Location entityLoc = entity.getEyeLocation();
        double dx = target.getX() - entityLoc.getX();
        double dy = target.getY() - entityLoc.getY();
        double dz = target.getZ() - entityLoc.getZ();
        
        double distanceXZ = Math.sqrt(dx * dx + dz * dz);
        // Yaw follows Minecraft's convention, where 0 faces +Z and 90 faces -X. A target at +X
        // gives atan2(-1, 0) = -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // Negative pitch looks up. A target directly above or below gives an infinite ratio, and
        // atan turns it into -90 or 90.
        float pitch = (float) Math.toDegrees(Math.atan(-dy / distanceXZ));
        
        // getLocation returns a copy, so the new yaw and pitch only take effect through the
        // teleport.
        Location newLoc = entity.getLocation();
        newLoc.setYaw(yaw);
        newLoc.setPitch(pitch);
        entity.teleport(newLoc);
    }

    /**
     * Gets the direction an entity is facing.
     * 
     * @param entity The entity
     * @return The direction vector
     */
    public static Vector getFacingDirection(Entity entity) {
        return entity.getLocation().getDirection();
    }

    /**
     * Heals an entity by a specific amount.
     * 
     * @param entity The entity
     * @param amount The amount to heal
     */
    public static void heal(LivingEntity entity, double amount) {
        // The result is capped at the max health attribute, because setHealth rejects values above
        // the maximum.
        double newHealth = Math.min(entity.getHealth() + amount, entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        entity.setHealth(newHealth);
    }

    /**
     * Sets the max health of an entity.
     * 
     * @param entity The entity
     * @param maxHealth The max health value
     */
    public static void setMaxHealth(LivingEntity entity, double maxHealth) {
        entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(maxHealth);
        // Current health is lowered to the new maximum when it exceeds it, so shrinking the
        // maximum never leaves health out of range.
        if (entity.getHealth() > maxHealth) {
            entity.setHealth(maxHealth);
        }
    }

    /**
     * Gets the armor value of an entity.
     * 
     * @param entity The entity
     * @return The armor value
     */
    public static double getArmor(LivingEntity entity) {
        return entity.getAttribute(Attribute.GENERIC_ARMOR).getValue();
    }

    /**
     * Gets the armor toughness of an entity.
     * 
     * @param entity The entity
     * @return The armor toughness value
     */
    public static double getArmorToughness(LivingEntity entity) {
        return entity.getAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS).getValue();
    }

    /**
     * Checks if entity has custom name.
     * 
     * @param entity The entity
     * @return true if entity has custom name
     */
    public static boolean hasCustomName(Entity entity) {
        // An empty custom name counts as no name here, but getDisplayName still returns it.
        return entity.getCustomName() != null && !entity.getCustomName().isEmpty();
    }

    /**
     * Safely removes an entity from the world.
     * 
     * @param entity The entity to remove
     */
    public static void removeSafely(Entity entity) {
        // Null, invalid or dead entities are skipped, so calling this twice is harmless.
        if (entity != null && entity.isValid() && !entity.isDead()) {
            entity.remove();
        }
    }

    /**
     * Teleports an entity to a location safely.
     * 
     * @param entity The entity to teleport
     * @param location The destination location
     * @return true if teleport was successful
     */
    public static boolean teleportSafely(Entity entity, Location location) {
        if (entity == null || location == null) return false;
        if (!entity.isValid() || entity.isDead()) return false;
        
        // The result is whatever the teleport reports; a cancelled teleport returns false.
        return entity.teleport(location);
    }

    /**
     * Gets the display name of an entity.
     * 
     * @param entity The entity
     * @return The display name
     */
    public static String getDisplayName(Entity entity) {
        if (entity.getCustomName() != null) {
            return entity.getCustomName();
        }
        if (entity instanceof Player) {
            return entity.getName();
        }
        return entity.getType().name();
    }

    /**
     * Checks if entity is a player.
     * 
     * @param entity The entity
     * @return true if entity is a player
     */
    public static boolean isPlayer(Entity entity) {
        return entity instanceof Player;
    }

    /**
     * Freezes an entity in place.
     * 
     * @param entity The entity
     */
    public static void freeze(LivingEntity entity) {
        entity.setAI(false);
        // Zeroing velocity stops leftover motion, which turning AI off alone would not. unfreeze
        // does not restore that velocity.
        entity.setVelocity(new Vector(0, 0, 0));
    }

    /**
     * Unfreezes an entity.
     * 
     * @param entity The entity
     */
    public static void unfreeze(LivingEntity entity) {
        entity.setAI(true);
    }

    /**
     * Sets entity invulnerability.
     * 
     * @param entity The entity
     * @param invulnerable true to make invulnerable
     */
    public static void setInvulnerable(Entity entity, boolean invulnerable) {
        entity.setInvulnerable(invulnerable);
    }

    /**
     * Gets distance between two entities, or MAX_VALUE if in different worlds.
     * 
     * @param entity1 First entity
     * @param entity2 Second entity
     * @return The distance
     */
    public static double getDistance(Entity entity1, Entity entity2) {
        // Location.distance throws for locations in different worlds, so that case returns
        // MAX_VALUE first.
        if (entity1.getWorld() != entity2.getWorld()) {
            return Double.MAX_VALUE;
        }
        return entity1.getLocation().distance(entity2.getLocation());
    }

    /**
     * Checks if entities are in the same world.
     * 
     * @param entity1 First entity
     * @param entity2 Second entity
     * @return true if in same world
     */
    public static boolean inSameWorld(Entity entity1, Entity entity2) {
        return entity1.getWorld().equals(entity2.getWorld());
    }
}
