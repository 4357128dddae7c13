package com.drararix.listeners;

import com.drararix.DraraRix;
import com.drararix.api.events.BotAttackEvent;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.combat.CriticalHandler;
import com.drararix.bot.combat.ShieldHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;

/**
 * Combat between players and their bots: shield reactions, damage stats, attack events and
 * bot fall damage
 */
public class BotCombatListener implements Listener {
    
    private final DraraRix plugin;
    
    public BotCombatListener(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * A swing by the owner warns the bot's shield behaviour
     */
    @EventHandler
    public void onPlayerSwing(PlayerAnimationEvent event) {
        if (event.getAnimationType() != PlayerAnimationType.ARM_SWING) {
            return;
        }
        
        PracticeBot bot = plugin.getBotRegistry().getBot(event.getPlayer());
        
        if (bot == null) {
            return;
        }
        
        bot.getBotAI().getCombatAI().getShieldBehavior().onPlayerSwing();
    }
    
    /**
     * Handle hits between players and bots, in either direction
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player && event.getEntity() instanceof Zombie) {
            onPlayerHitBot(event, (Player) event.getDamager(), (Zombie) event.getEntity());
        } else if (event.getDamager() instanceof Zombie && event.getEntity() instanceof Player) {
            onBotHitPlayer(event, (Zombie) event.getDamager(), (Player) event.getEntity());
        }
    }
    
    /**
     * A player hits a bot: the bot's shield may reduce the damage
     */
    private void onPlayerHitBot(EntityDamageByEntityEvent event, Player player, Zombie zombie) {
        PracticeBot bot = plugin.getBotRegistry().getBotByEntity(zombie);
        
        if (bot == null) {
            return;
        }
        
        event.setDamage(new ShieldHandler(plugin, bot).processShieldBlock(player, event.getDamage()));
    }
    
    /**
     * After every other listener (the shield stun included) has seen a player's hit on a bot, the
     * bot reacts to it and the damage counts for the player. Running last keeps the shield that
     * onHit raises from turning this same hit into a blocked one.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerHitBotResult(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Zombie)) {
            return;
        }
        
        PracticeBot bot = plugin.getBotRegistry().getBotByEntity((Zombie) event.getEntity());
        
        if (bot == null) {
            return;
        }
        
        bot.getBotAI().getCombatAI().getShieldBehavior().onHit();
        
        Player player = (Player) event.getDamager();
        plugin.getPlayerDataManager().getPlayerData(player).addDamageDealt(Math.round(event.getFinalDamage()));
    }
    
    /**
     * A bot hits a player: fires BotAttackEvent, whose cancellation cancels the damage
     */
    private void onBotHitPlayer(EntityDamageByEntityEvent event, Zombie zombie, Player player) {
        PracticeBot bot = plugin.getBotRegistry().getBotByEntity(zombie);
        
        if (bot == null) {
            return;
        }
        
        BotAttackEvent attackEvent = new BotAttackEvent(bot, player, new CriticalHandler(plugin, bot).isValidCrit());
        Bukkit.getPluginManager().callEvent(attackEvent);
        
        if (attackEvent.isCancelled()) {
            event.setCancelled(true);
            return;
        }
        
        plugin.getPlayerDataManager().getPlayerData(player).addDamageTaken(Math.round(event.getFinalDamage()));
    }
    
    /**
     * Bots take no fall damage unless the config allows it
     */
    @EventHandler(ignoreCancelled = true)
    public void onBotFallDamage(EntityDamageEvent event) {
        // EntityDamageByEntityEvent also reaches this handler; only falls are of interest.
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) {
            return;
        }
        
        if (!(event.getEntity() instanceof Zombie)) {
            return;
        }
        
        if (plugin.getBotRegistry().getBotByEntity((Zombie) event.getEntity()) == null) {
            return;
        }
        
        if (!plugin.getConfigManager().isBotFallDamageEnabled()) {
            event.setCancelled(true);
        }
    }
}
