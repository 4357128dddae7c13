/*
 * Respawns the calling player's existing practice bot, and the order of checks matters. A bot must
 * already be registered, or the player is pointed to /bot spawn. The player's current world must
 * also be allowed by the config. Only then is the bot manager asked to respawn, and its boolean
 * result picks the respawning or error message.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class RespawnCommand extends SubCommand {
    
    public RespawnCommand(DraraRix plugin) {
        super(plugin);
    }
    
    @Override
    public String getName() {
        return "respawn";
    }
    
    @Override
    public String getDescription() {
        return "Respawn your bot with current settings";
    }
    
    @Override
    public String getUsage() {
        return "/bot respawn";
    }
    
    @Override
    public String getPermission() {
        return "practicebot.respawn";
    }
    
    @Override
    public List<String> getAliases() {
        return Arrays.asList("reset", "restart", "reload");
    }

    @Override
    public void execute(Player player, String[] args) {
        if (!getPlugin().getBotRegistry().hasBot(player)) {
            getPlugin().getMessageManager().sendMessage(player, "bot.no-bot");
            player.sendMessage("§7Use §f/bot spawn §7to create a new bot.");
            return;
        }
        
        // The world check uses the world the player is standing in, as returned by
        // player.getWorld().
        if (!getPlugin().getConfigManager().isWorldAllowed(player.getWorld())) {
            getPlugin().getMessageManager().sendMessage(player, "bot.world-disabled");
            return;
        }
        
        boolean success = getPlugin().getBotManager().respawnBot(player);
        
        if (success) {
            getPlugin().getMessageManager().sendMessage(player, "bot.respawning");
        } else {
            getPlugin().getMessageManager().sendMessage(player, "bot.respawn-error");
        }
    }
    
    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return List.of();
    }
}
