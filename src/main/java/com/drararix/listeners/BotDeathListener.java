package com.drararix.listeners;

import com.drararix.DraraRix;
import com.drararix.api.events.BotRemoveEvent;
import com.drararix.bot.PracticeBot;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Handles bot deaths (no drops, stats, auto-respawn) and players killed by bots
 */
public class BotDeathListener implements Listener {
    
    private final DraraRix plugin;
    
    public BotDeathListener(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Handle the death of a bot
     */
    @EventHandler
    public void onBotDeath(EntityDeathEvent event) {
        // PlayerDeathEvent also reaches this handler; only zombies are of interest here.
        if (!(event.getEntity() instanceof Zombie)) {
            return;
        }
        
        Zombie zombie = (Zombie) event.getEntity();
        PracticeBot bot = plugin.getBotRegistry().getBotByEntity(zombie);
        
        if (bot == null) {
            return;
        }
        
        // Bots never drop their equipment or experience.
        event.getDrops().clear();
        event.setDroppedExp(0);
        
        Player killer = zombie.getKiller();
        if (killer != null) {
            plugin.getPlayerDataManager().getPlayerData(killer).incrementKills();
        }
        
        // Null when the owner is offline.
        Player owner = bot.getOwner();
        
        bot.stopAI();
        plugin.getBotRegistry().unregisterBot(bot.getOwnerId());
        
        Bukkit.getPluginManager().callEvent(new BotRemoveEvent(owner, bot, BotRemoveEvent.RemoveReason.DEATH));
        
        if (plugin.getConfigManager().isBotAutoRespawn() && owner != null && owner.isOnline()) {
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                // Skipped if the owner left or already has a new bot by then.
                if (owner.isOnline() && !plugin.getBotRegistry().hasBot(owner)) {
                    plugin.getBotManager().spawnBot(owner);
                }
            }, plugin.getConfigManager().getBotRespawnDelay());
        }
    }
    
    /**
     * Count a death for a player killed by a bot
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        EntityDamageEvent lastDamage = player.getLastDamageCause();
        
        if (!(lastDamage instanceof EntityDamageByEntityEvent)) {
            return;
        }
        
        Entity damager = ((EntityDamageByEntityEvent) lastDamage).getDamager();
        
        if (!(damager instanceof Zombie)) {
            return;
        }
        
        if (plugin.getBotRegistry().getBotByEntity((Zombie) damager) == null) {
            return;
        }
        
        plugin.getPlayerDataManager().getPlayerData(player).incrementDeaths();
    }
}
