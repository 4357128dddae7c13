/*
 * Builds a read-only status report for the calling player's practice bot and sends it as
 * colour-coded chat lines. execute looks up the player's saved PlayerData and the bot from the
 * registry. It prints live stats only when a bot exists and is valid, then always prints the saved
 * settings and the difficulty profile values. The two private formatters turn raw health and
 * location values into display text, and nothing is changed.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.data.PlayerData;
import com.drararix.difficulty.Difficulty;
import com.drararix.difficulty.DifficultyProfile;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class InfoCommand extends SubCommand {
    
    public InfoCommand(DraraRix plugin) {
        super(plugin);
    }
    
    @Override
    public String getName() {
        return "info";
    }
    
    @Override
    public String getDescription() {
        return "View bot information";
    }
    
    @Override
    public String getUsage() {
        return "/bot info";
    }
    
    @Override
    public String getPermission() {
        return "practicebot.use";
    }
    
    @Override
    public List<String> getAliases() {
        return Arrays.asList("status", "stats", "information");
    }

    @Override
    public void execute(Player player, String[] args) {
        PlayerData data = getPlugin().getPlayerDataManager().getPlayerData(player);
        PracticeBot bot = getPlugin().getBotRegistry().getBot(player);
        
        player.sendMessage("§6§m━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
        player.sendMessage("§6§l     Practice Bot Information");
        player.sendMessage("");
        
        if (bot != null && bot.isValid()) {
            player.sendMessage("§eStatus: §a✓ Active");
            player.sendMessage("§eHealth: §f" + formatHealth(bot.getEntity().getHealth(), bot.getMaxHealth()));
            player.sendMessage("§eState: §f" + bot.getCurrentState().getDisplayName());
            player.sendMessage("§eLocation: §f" + formatLocation(bot.getLocation()));
        } else {
            player.sendMessage("§eStatus: §c✗ Not spawned");
            player.sendMessage("§7Use §f/bot spawn §7to create your bot");
        }
        
        player.sendMessage("");
        player.sendMessage("§6§l Settings:");
        // The difficulty stored in player data selects the profile. Its crit and combo chances are
        // printed as they are, with a percent sign appended.
        Difficulty difficulty = data.getDifficulty();
        DifficultyProfile profile = getPlugin().getDifficultyManager().getProfile(difficulty);
        player.sendMessage("§eDifficulty: " + difficulty.getColoredName());
        player.sendMessage("  §7→ Crit Chance: §f" + profile.getCritChance() + "%");
        player.sendMessage("  §7→ Combo Chance: §f" + profile.getComboChance() + "%");
        player.sendMessage("§eReach: §f" + String.format("%.1f", data.getReach()) + " blocks");
        // The cast truncates, so a stored 19.5 is shown as 19 HP.
        player.sendMessage("§eMax Health: §f" + (int) data.getHealth() + " HP");
        
        player.sendMessage("");
        player.sendMessage("§7Use §f/bot gui §7to configure");
        player.sendMessage("§6§m━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
    }
    
    /**
     * Colours current health by its share of max: 75% and above is green, 50 to under 75 is
     * yellow, 25 to under 50 is gold, and below 25 is red. For example, 9.0 of 20 is 45%, so it
     * shows gold with 9.0 at one decimal and the max truncated to 20.
     */
    private String formatHealth(double current, double max) {
        double percentage = (current / max) * 100;
        String color = percentage >= 75 ? "§a" : percentage >= 50 ? "§e" : percentage >= 25 ? "§6" : "§c";
        return color + String.format("%.1f", current) + "§7/§f" + (int) max + " HP";
    }
    
    /**
     * Uses whole-block coordinates followed by the world's name, for example 12, 64, -30.
     */
    private String formatLocation(Location location) {
        return String.format("%d, %d, %d §7in §f%s",
                location.getBlockX(),
                location.getBlockY(),
                location.getBlockZ(),
                location.getWorld().getName());
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return List.of();
    }
    
    
}
