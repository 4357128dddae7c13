/*
 * Moves the calling player's practice bot to the player. It first checks the registry for a bot,
 * then hands the move to the bot manager. The teleported or error message is chosen by the boolean
 * the manager returns.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class TeleportCommand extends SubCommand {
    
    public TeleportCommand(DraraRix plugin) {
        super(plugin);
    }
    
    @Override
    public String getName() {
        return "teleport";
    }
    
    @Override
    public String getDescription() {
        return "Teleport your bot to you";
    }
    
    @Override
    public String getUsage() {
        return "/bot teleport";
    }
    
    @Override
    public String getPermission() {
        return "practicebot.teleport";
    }
    
    @Override
    public List<String> getAliases() {
        return Arrays.asList("tp", "summon", "bring");
    }

    @Override
    public void execute(Player player, String[] args) {
        if (!getPlugin().getBotRegistry().hasBot(player)) {
            getPlugin().getMessageManager().sendMessage(player, "bot.no-bot");
            return;
        }
        
        // Only the existence of a bot is checked here. Any other failure is left to the manager
        // and shows up only as a false result and the error message.
        boolean success = getPlugin().getBotManager().teleportBot(player);
        
        if (success) {
            getPlugin().getMessageManager().sendMessage(player, "bot.teleported");
        } else {
            getPlugin().getMessageManager().sendMessage(player, "bot.teleport-error");
        }
    }
    
    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return List.of();
    }
}
