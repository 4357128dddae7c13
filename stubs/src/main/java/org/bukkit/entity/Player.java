// Stand-in for the server API (not the real Bukkit): an online player driven by the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.permissions.PermissibleBase;

/**
 * A player with an offline-mode UUID. Messages print as "[to Name] ...". Players move only when the
 * console moves them. At 0 health he fires PlayerDeathEvent and comes back at the spawn with full
 * health.
 */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

    private final PermissibleBase permissions;
    private boolean online = true;
    private boolean sprinting;

    /**
     * Server-side: players are made when the console joins them.
     */
    public Player(Server server, String name, Location location) {
        super(server, EntityType.PLAYER, offlineUuid(name), name, location);
        addAttribute(Attribute.GENERIC_MAX_HEALTH, 20.0);
        addAttribute(Attribute.GENERIC_MOVEMENT_SPEED, 0.1);
        addAttribute(Attribute.GENERIC_ATTACK_DAMAGE, 1.0);
        addAttribute(Attribute.GENERIC_ARMOR, 0.0);
        addAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS, 0.0);
        addAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE, 0.0);
        addAttribute(Attribute.GENERIC_BURNING_TIME, 1.0);
        this.permissions = new PermissibleBase(server.getPluginManager(), this::isOp);
    }

    /**
     * The UUID an offline-mode server gives a name.
     */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        if (online) {
            server.printMessage(getName(), message);
        }
    }

    public boolean isOnline() {
        return online;
    }

    public boolean hasPermission(String name) {
        return permissions.hasPermission(name);
    }

    public boolean isOp() {
        return server.isOperator(getUniqueId());
    }

    /**
     * Operator status is kept by the server, so it lasts when the player rejoins.
     */
    public void setOp(boolean value) {
        server.setOperator(getUniqueId(), value);
    }

    /**
     * Server-side: a permission granted (or denied) from the console.
     */
    public void setPermission(String name, boolean value) {
        permissions.setPermission(name, value);
    }

    /**
     * The nodes granted to him from the console, in the order they were first set.
     */
    public Set<String> getEffectivePermissions() {
        return permissions.getEffectivePermissions();
    }

    public boolean isSprinting() {
        return sprinting;
    }

    /**
     * Always fully charged: the console attacks at most once per line.
     */
    public float getAttackCooldown() {
        return 1.0f;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Nobody hears it in the stand-in.
    }

    public void updateInventory() {
        // Nothing to resend in the stand-in.
    }

    /**
     * Server-side: the player leaves (after PlayerQuitEvent).
     */
    public void disconnect() {
        online = false;
        remove();
    }

    @Override
    protected void onDeath() {
        PlayerDeathEvent event = new PlayerDeathEvent(this, new ArrayList<>(), 0, deathMessage());
        server.getPluginManager().callEvent(event);
        closeInventory();
        if (event.getDeathMessage() != null) {
            server.print("[Server] " + event.getDeathMessage());
        }
        revive();
        setFireTicks(0);
        teleport(server.getWorlds().get(0).getSpawnLocation());
        server.print("[Server] " + getName() + " respawned at the spawn of " + getWorld().getName());
    }

    private String deathMessage() {
        EntityDamageEvent cause = getLastDamageCause();
        if (cause instanceof EntityDamageByEntityEvent byEntity) {
            return getName() + " was slain by " + byEntity.getDamager().getName();
        }
        if (cause != null && cause.getCause() == EntityDamageEvent.DamageCause.FALL) {
            return getName() + " hit the ground too hard";
        }
        return getName() + " died";
    }
}
