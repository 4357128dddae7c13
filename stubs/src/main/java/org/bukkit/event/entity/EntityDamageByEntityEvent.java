// Stand-in for the server API (not the real Bukkit): an entity is about to be damaged by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Fired by LivingEntity.attack before the victim loses health.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
