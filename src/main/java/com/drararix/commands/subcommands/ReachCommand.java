/*
 * Shows or sets the attack reach of a player's practice bot, bounded by MIN_REACH and MAX_REACH.
 * With no argument it reports the saved reach. With one argument it parses and range-checks the
 * value, saves it to the player's data, and updates the live bot if one is registered.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.data.PlayerData;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class ReachCommand extends SubCommand {
    
    /**
     * These bounds feed both the parse check and the placeholders in the out-of-range message.
     */
    public static final double MIN_REACH = 3.0;
    public static final double MAX_REACH = 6.0;
    
    public ReachCommand(DraraRix plugin) {
        super(plugin);
    }
    
    @Override
    public String getName() {
        return "reach";
    }
    
    @Override
    public String getDescription() {
        return "Set bot attack reach";
    }
    
    @Override
    public String getUsage() {
        return "/bot reach <3.0-6.0>";
    }
    
    @Override
    public String getPermission() {
        return "practicebot.reach";
    }
    
    @Override
    public List<String> getAliases() {
        return Arrays.asList("range", "distance");
    }

    @Override
    public void execute(Player player, String[] args) {
        if (args.length == 0) {
            PlayerData data = getPlugin().getPlayerDataManager().getPlayerData(player);
            getPlugin().getMessageManager().sendMessage(player, "reach.current", 
                    "{reach}", String.format("%.1f", data.getReach()));
            player.sendMessage("§7Usage: " + getUsage());
            return;
        }
        
        // A null result from the inherited parseDouble is reported as out of range. Every rejected
        // input therefore gets the same message showing the bounds.
        Double reach = parseDouble(args[0], MIN_REACH, MAX_REACH);
        if (reach == null) {
            getPlugin().getMessageManager().sendMessage(player, "reach.out-of-range",
                    "{min}", String.valueOf(MIN_REACH), "{max}", String.valueOf(MAX_REACH));
            return;
        }
        
        PlayerData data = getPlugin().getPlayerDataManager().getPlayerData(player);
        // Saved before the bot is touched, so the value persists even when no bot exists.
        data.setReach(reach);
        getPlugin().getPlayerDataManager().savePlayerData(player);
        
        PracticeBot bot = getPlugin().getBotRegistry().getBot(player);
        if (bot != null) {
            bot.setReach(reach);
        }
        
        getPlugin().getMessageManager().sendMessage(player, "reach.changed", 
                "{reach}", String.format("%.1f", reach));
    }
    
    @Override
    public List<String> tabComplete(Player player, String[] args) {
        if (args.length == 1) {
            // Offers fixed half-block steps across the range; the typed prefix is not used to
            // filter them.
            return Arrays.asList("3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0");
        }
        return List.of();
    }
}
