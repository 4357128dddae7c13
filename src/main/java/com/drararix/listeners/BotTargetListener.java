package com.drararix.listeners;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;

/**
 * Keeps every bot targeting only its owner
 */
public class BotTargetListener implements Listener {
    
    private final DraraRix plugin;
    
    public BotTargetListener(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Refuse any bot target other than its owner
     */
    @EventHandler
    public void onBotTarget(EntityTargetEvent event) {
        if (!(event.getEntity() instanceof Zombie)) {
            return;
        }
        
        PracticeBot bot = plugin.getBotRegistry().getBotByEntity((Zombie) event.getEntity());
        
        if (bot == null) {
            return;
        }
        
        // A null target (clearing the target) is always allowed.
        Entity target = event.getTarget();
        if (target != null && !target.getUniqueId().equals(bot.getOwnerId())) {
            event.setCancelled(true);
        }
    }
}
