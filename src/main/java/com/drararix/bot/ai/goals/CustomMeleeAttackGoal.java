package com.drararix.bot.ai.goals;

import com.drararix.bot.PracticeBot;
import com.drararix.utils.EntityUtils;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Repeating melee task for one bot; once cancelled a BukkitRunnable cannot be scheduled again, so
 * a new instance is needed to restart it.
 */
public class CustomMeleeAttackGoal extends BukkitRunnable {

    private final Zombie zombie;
    private final PracticeBot bot;
    private int attackDelay = 0;

    public CustomMeleeAttackGoal(Zombie zombie, PracticeBot bot) {
        this.zombie = zombie;
        this.bot = bot;
    }

    @Override
    public void run() {
        Player owner = bot.getOwner();
        
        // Cancels for good when the owner is gone or offline or the zombie is no longer valid.
        if (owner == null || !owner.isOnline() || !zombie.isValid()) {
            cancel();
            return;
        }

        // Forced Target by default
        zombie.setTarget(owner);
        
        // In another world the distance is MAX_VALUE, so the zombie neither stops nor attacks.
        double distance = EntityUtils.getDistance(zombie, owner);
        double reach = bot.getReach();
        
        if (distance > reach) {
            // Move towards owner
            double speed = bot.isSprinting() ? 0.3 : PracticeBot.WALKING_SPEED;
            // 0.3 while the bot sprints, 0.23 otherwise; inside reach the speed drops to 0 so the
            // zombie stands still while swinging.
            zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(speed);
            
            zombie.setTarget(owner);
            
        } else {
            // Stop moving when in reach to attack
            zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(0.0);
        }
        
        // Counting down before the check means an attack on run n allows the next one on run n+10
        // at the earliest; bot.canAttack() can delay it further.
        attackDelay = Math.max(attackDelay - 1, 0);
        
        if (distance <= reach && attackDelay <= 0 && bot.canAttack()) {
            zombie.attack(owner);
            bot.markAttack();
            attackDelay = 10; // runs before the next attack
        }
    }
}
