/*
 * Tracks the bot's sprint state and mirrors each change onto the bot with setSprinting. It counts
 * how many ticks the current sprint has lasted, provided tick is called every game tick. A W-tap
 * stops the sprint and schedules a restart one tick later.
 */
package com.drararix.bot.movement;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;

public class SprintController {
    
    private final DraraRix plugin;
    private final PracticeBot bot;
    
    private boolean sprinting = false;
    private int ticksSprinting = 0;
    
    public SprintController(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
    }
    
    public void tick() {
        // The counter advances only while sprinting and is zeroed by every start or stop.
        if (sprinting) {
            ticksSprinting++;
        }
    }
    
    /**
     * Repeated calls have no effect, so a running sprint's tick count is not reset.
     */
    public void startSprint() {
        if (!sprinting) {
            sprinting = true;
            ticksSprinting = 0;
            bot.setSprinting(true);
        }
    }
    
    public void stopSprint() {
        if (sprinting) {
            sprinting = false;
            ticksSprinting = 0;
            bot.setSprinting(false);
        }
    }
    
    public void performWTap() {
        stopSprint();
        
        // Resume sprinting on the next tick
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The bot may have been removed during the one-tick delay, so the restart is skipped
            // then.
            if (bot.isValid()) {
                startSprint();
            }
        }, 1L);
    }
    
    public void toggleSprint() {
        if (sprinting) {
            stopSprint();
        } else {
            startSprint();
        }
    }
    
    public boolean isSprinting() {
        return sprinting;
    }
    
    public int getTicksSprinting() {
        return ticksSprinting;
    }
    
    /**
     * True once the current sprint has lasted at least one counted tick.
     */
    public boolean shouldResetSprint() {
        return sprinting && ticksSprinting > 0;
    }
}
