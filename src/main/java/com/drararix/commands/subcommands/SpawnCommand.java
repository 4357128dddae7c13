/*
 * Spawns a practice bot for the calling player, and only when the registry holds none for them. It
 * refuses when a bot is already registered or when the player's current world is not allowed.
 * Otherwise it calls the bot manager's spawn and reports an error only if that returns false.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class SpawnCommand extends SubCommand {
    
    public SpawnCommand(DraraRix plugin) {
        super(plugin);
    }
    
    @Override
    public String getName() {
        return "spawn";
    }
    
    @Override
    public String getDescription() {
        return "Spawn your practice bot";
    }
    
    @Override
    public String getUsage() {
        return "/bot spawn";
    }
    
    @Override
    public String getPermission() {
        return "practicebot.spawn";
    }
    
    @Override
    public List<String> getAliases() {
        return Arrays.asList("create", "summon");
    }

    @Override
    public void execute(Player player, String[] args) {
        // The registry check comes first, so a player who already has a bot gets the
        // already-spawned message even in a disallowed world.
        if (getPlugin().getBotRegistry().hasBot(player)) {
            getPlugin().getMessageManager().sendMessage(player, "bot.already-spawned");
            return;
        }
        
        if (!getPlugin().getConfigManager().isWorldAllowed(player.getWorld())) {
            getPlugin().getMessageManager().sendMessage(player, "bot.world-disabled");
            return;
        }
        
        boolean success = getPlugin().getBotManager().spawnBot(player);
        
        if (!success) {
            getPlugin().getMessageManager().sendMessage(player, "bot.spawn-error");
        }
    }
    
    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return List.of();
    }
}
