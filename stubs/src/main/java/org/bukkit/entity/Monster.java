// Stand-in for the server API (not the real Bukkit): a hostile mob.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;

/**
 * A hostile mob.
 */
public class Monster extends Mob {

    protected Monster(Server server, EntityType type, UUID uniqueId, Location location, double eyeHeight) {
        super(server, type, uniqueId, location, eyeHeight);
    }
}
