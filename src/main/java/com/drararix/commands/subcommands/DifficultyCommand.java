/*
 * Lets a player view or change the bot difficulty stored in their player data. With no argument it
 * shows the saved difficulty. Otherwise it parses the argument and rejects unknown names. It then
 * checks a per-difficulty permission or the wildcard, saves the choice, pushes it to a live bot if
 * one exists, and prints the chosen profile's chances. Tab completion applies the same permission
 * test, so only selectable difficulties are offered.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.data.PlayerData;
import com.drararix.difficulty.Difficulty;
import com.drararix.difficulty.DifficultyProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Command to set bot difficulty
 */
public class DifficultyCommand extends SubCommand {

    public DifficultyCommand(DraraRix plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "difficulty";
    }

    @Override
    public String getDescription() {
        return "Set bot difficulty";
    }

    @Override
    public String getUsage() {
        return "/bot difficulty <easy|medium|hard|hacker>";
    }

    @Override
    public String getPermission() {
        return "practicebot.difficulty";
    }

    @Override
    public List<String> getAliases() {
        return Arrays.asList("diff", "level");
    }

    @Override
    public void execute(Player player, String[] args) {
        if (args.length == 0) {
            // Show current difficulty
            PlayerData data = getPlugin().getPlayerDataManager().getPlayerData(player);
            getPlugin().getMessageManager().sendMessage(player, "difficulty.current",
                "{difficulty}", data.getDifficulty().getColoredName());
            player.sendMessage("§7Usage: " + getUsage());
            return;
        }

        // Parse difficulty
        Difficulty difficulty = parseDifficulty(args[0]);

        // parseDifficulty signals an unknown name with null; the raw input is echoed back in the
        // message.
        if (difficulty == null) {
            getPlugin().getMessageManager().sendMessage(player, "difficulty.invalid", "{input}", args[0]);
            player.sendMessage("§7Valid difficulties: §feasy, medium, hard, hacker");
            return;
        }

        // Check permission for specific difficulty
        String specificPerm = "practicebot.difficulty." + difficulty.name().toLowerCase();
        // Permission names use the lower-cased enum name, so HARD needs
        // practicebot.difficulty.hard. The wildcard node is tested as a literal permission string,
        // and holding either one is enough.
        if (!player.hasPermission(specificPerm) && !player.hasPermission("practicebot.difficulty.*")) {
            getPlugin().getMessageManager().sendMessage(player, "difficulty.no-permission",
                "{difficulty}", difficulty.getColoredName());
            return;
        }

        // Update player data
        PlayerData data = getPlugin().getPlayerDataManager().getPlayerData(player);
        // Saved before touching the bot so the choice persists in player data even when no bot is
        // spawned.
        data.setDifficulty(difficulty);
        getPlugin().getPlayerDataManager().savePlayerData(player);

        // Update existing bot if player has one
        PracticeBot bot = getPlugin().getBotRegistry().getBot(player);
        if (bot != null) {
            // Updates the running bot in place so the change applies without a respawn.
            bot.setDifficulty(difficulty);
        }

        getPlugin().getMessageManager().sendMessage(player, "difficulty.changed",
            "{difficulty}", difficulty.getColoredName());

        // Show difficulty stats
        showDifficultyInfo(player, difficulty);
    }

    /**
     * Looks up the profile for the difficulty and prints its crit, combo and strafe values as
     * returned, with a percent sign appended and no scaling.
     */
    private void showDifficultyInfo(Player player, Difficulty difficulty) {
        DifficultyProfile profile = getPlugin().getDifficultyManager().getProfile(difficulty);

        player.sendMessage("§7Crit Chance: §f" + profile.getCritChance() + "%");
        player.sendMessage("§7Combo Chance: §f" + profile.getComboChance() + "%");
        player.sendMessage("§7Strafe Frequency: §f" + profile.getStrafeFrequency() + "%");
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            // Lower-casing the typed prefix makes matching case-insensitive, so "ME" matches any
            // permitted name starting with "me".
            String partial = args[0].toLowerCase();

            for (Difficulty difficulty : Difficulty.values()) {
                String name = difficulty.name().toLowerCase();

                // Check permission
                String specificPerm = "practicebot.difficulty." + name;
                if ((player.hasPermission(specificPerm) || player.hasPermission("practicebot.difficulty.*"))
                        && name.startsWith(partial)) {
                    completions.add(name);
                }
            }

            return completions;
        }

        // Arguments after the first get no suggestions.
        return List.of();
    }
}
