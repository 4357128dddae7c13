// Stand-in for the server API (not the real Bukkit): a mob is about to target a living entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

/**
 * The EntityTargetEvent Mob.setTarget fires; the target is a LivingEntity (or null).
 */
public class EntityTargetLivingEntityEvent extends EntityTargetEvent {

    public EntityTargetLivingEntityEvent(Entity entity, LivingEntity target) {
        super(entity, target);
    }

    @Override
    public LivingEntity getTarget() {
        return (LivingEntity) super.getTarget();
    }
}
