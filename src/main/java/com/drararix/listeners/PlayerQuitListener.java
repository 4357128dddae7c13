package com.drararix.listeners;

import com.drararix.DraraRix;
import com.drararix.api.events.BotRemoveEvent;
import com.drararix.bot.PracticeBot;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Removes a leaving player's bot, saves their data and drops their menu state
 */
public class PlayerQuitListener implements Listener {
    
    private final DraraRix plugin;
    
    public PlayerQuitListener(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Handle player quit
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        
        PracticeBot bot = plugin.getBotRegistry().getBot(player);
        if (bot != null) {
            // The event fires while the bot is still registered and its entity still exists.
            Bukkit.getPluginManager().callEvent(
                    new BotRemoveEvent(player, bot, BotRemoveEvent.RemoveReason.PLAYER_QUIT));
            plugin.getBotManager().removeBot(player);
        }
        
        // Saved before the cache entry is dropped, so no change is lost.
        plugin.getPlayerDataManager().savePlayerData(player);
        plugin.getPlayerDataManager().removeFromCache(player);
        
        plugin.getGuiManager().handleGuiClose(player);
    }
}
