/*
 * Removes the calling player's practice bot through the bot manager. It first checks the registry
 * and sends a no-bot message if there is nothing to remove. Otherwise it asks the manager to
 * remove the bot and reports an error only when that call returns false.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class RemoveCommand extends SubCommand {
    
    public RemoveCommand(DraraRix plugin) {
        super(plugin);
    }
    
    @Override
    public String getName() {
        return "remove";
    }
    
    @Override
    public String getDescription() {
        return "Remove your practice bot";
    }
    
    @Override
    public String getUsage() {
        return "/bot remove";
    }
    
    @Override
    public String getPermission() {
        return "practicebot.remove";
    }
    
    @Override
    public List<String> getAliases() {
        return Arrays.asList("delete", "despawn", "dismiss");
    }

    @Override
    public void execute(Player player, String[] args) {
        if (!getPlugin().getBotRegistry().hasBot(player)) {
            getPlugin().getMessageManager().sendMessage(player, "bot.no-bot");
            return;
        }
        
        // No message is sent from here when removal succeeds.
        boolean success = getPlugin().getBotManager().removeBot(player);
        
        if (!success) {
            getPlugin().getMessageManager().sendMessage(player, "bot.remove-error");
        }
    }
    
    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return List.of();
    }
}
