// Stand-in for the server API (not the real Bukkit): a zombie.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;

/**
 * A zombie with the vanilla base attributes (20 health, speed 0.23, attack 3, armour 2, follow 35).
 */
public class Zombie extends Monster {

    /**
     * Server-side: zombies are made by World.spawnEntity.
     */
    public Zombie(Server server, Location location) {
        super(server, EntityType.ZOMBIE, UUID.randomUUID(), location, 1.74);
        addAttribute(Attribute.GENERIC_MAX_HEALTH, 20.0);
        addAttribute(Attribute.GENERIC_MOVEMENT_SPEED, 0.23);
        addAttribute(Attribute.GENERIC_ATTACK_DAMAGE, 3.0);
        addAttribute(Attribute.GENERIC_ARMOR, 2.0);
        addAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS, 0.0);
        addAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE, 0.0);
        addAttribute(Attribute.GENERIC_FOLLOW_RANGE, 35.0);
        addAttribute(Attribute.GENERIC_BURNING_TIME, 1.0);
    }

    public void setBaby(boolean flag) {
        // Size does not matter in the stand-in.
    }

    public void setCanBreakDoors(boolean flag) {
        // The flat world has no doors.
    }
}
