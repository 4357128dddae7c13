package com.drararix.listeners;

import com.drararix.DraraRix;
import com.drararix.config.ConfigManager;
import com.drararix.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Loads a joining player's data, sends the join messages and auto-spawns the bot
 */
public class PlayerJoinListener implements Listener {
    
    private final DraraRix plugin;
    
    public PlayerJoinListener(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Handle player join
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        ConfigManager config = plugin.getConfigManager();
        
        // Loads the saved data into the cache, or fresh defaults for a new player.
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        
        if (config.isWelcomeMessageEnabled()) {
            plugin.getMessageManager().sendMessage(player, "join.welcome", "{player}", player.getName());
        }
        
        if (config.isShowSettingsOnJoin()) {
            plugin.getMessageManager().sendMessage(player, "join.settings",
                    "{difficulty}", data.getDifficulty().getColoredName(),
                    "{reach}", String.format("%.1f", data.getReach()),
                    "{health}", String.valueOf((int) data.getHealth()));
        }
        
        if (config.isTutorialEnabled()) {
            plugin.getMessageManager().sendMessage(player, "join.tutorial");
        }
        
        // Both the server setting and the player's own choice must allow it.
        if (config.isAutoSpawnEnabled() && data.isAutoSpawn()) {
            boolean spawned = plugin.getBotManager().spawnBot(player);
            if (spawned && config.isAutoSpawnNotifyEnabled()) {
                plugin.getMessageManager().sendMessage(player, "bot.auto-spawned");
            }
        }
    }
}
