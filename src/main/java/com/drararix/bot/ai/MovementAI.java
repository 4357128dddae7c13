/*
 * Turns the distance to the owner into movement choices for the bot: switching sprint on or off
 * while engaging or stunned, standing still during attacks, and backing away while blocking, with
 * distance and motion handled by a MovementController created for each bot.
 */
package com.drararix.bot.ai;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.movement.MovementController;

import org.bukkit.entity.Player;

/**
 * Movement AI - Handles all movement and positioning behaviors
 * No teleport - uses only MovementController
 */
public class MovementAI {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    private final MovementController movementController;
    
    public MovementAI(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
        this.movementController = new MovementController(plugin, bot);
    }
    
    public void tick() {
        Player owner = bot.getOwner();
        if (owner == null) return;
        double distance = movementController.getDistanceTo(owner);
        // Sprints only beyond 5 blocks: at 7 the bot switches to sprint speed, and at 4 it goes
        // back to walking.
        bot.setSprinting(distance > 5.0);
    }

    /**
     * BotAI calls this for ATTACKING, JUMPING and FALLING, so the bot gets no movement input from
     * here during those states.
     */
    public void tickCombatMovement() {
        // Combat: do not move
    }

    public void tickBlockingMovement() {
        Player owner = bot.getOwner();
        if (owner == null) return;
        double distance = movementController.getDistanceTo(owner);
        // Backs off only inside 3 blocks; at 3 or more it holds its position while blocking.
        if (distance < 3.0) {
            movementController.moveAwayFrom(owner);
        }
    }

    public void stop() {
        movementController.stop();
    }
    
    // Getters
    public MovementController getMovementController() {
        return movementController;
    }
    
    public double getDistanceToOwner() {
        Player owner = bot.getOwner();
        // Returns MAX_VALUE when the owner is offline, so any range comparison against it fails.
        return owner != null ? movementController.getDistanceTo(owner) : Double.MAX_VALUE;
    }
}
