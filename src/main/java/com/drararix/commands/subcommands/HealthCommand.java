/*
 * Lets a player view or set the maximum health for their bot, in health points where two points
 * make one heart. A value is parsed as a double, checked against the 20 to 100 range, rounded to
 * an even number and saved in player data. It is then applied to a live bot, whose current health
 * is capped to the new maximum. With no argument it reports the saved value instead.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.data.PlayerData;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Command to set bot health
 */
public class HealthCommand extends SubCommand {

    /**
     * Both bounds are even, so rounding an in-range value to whole hearts keeps it within the
     * range.
     */
    public static final double MIN_HEALTH = 20.0; // 10 hearts
    public static final double MAX_HEALTH = 100.0; // 50 hearts

    public HealthCommand(DraraRix plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "health";
    }

    @Override
    public String getDescription() {
        return "Set bot health";
    }

    @Override
    public String getUsage() {
        return "/bot health <20-100>";
    }

    @Override
    public String getPermission() {
        return "practicebot.health";
    }

    @Override
    public List<String> getAliases() {
        return Arrays.asList("hp", "hearts");
    }

    @Override
    public void execute(Player player, String[] args) {
        if (args.length == 0) {
            // Show current health
            PlayerData data = getPlugin().getPlayerDataManager().getPlayerData(player);
            double health = data.getHealth();
            // Integer casts truncate, so a stored 35 would report 35 health and 17 hearts.
            int hearts = (int) (health / 2.0);
            getPlugin().getMessageManager().sendMessage(player, "health.current",
                "{health}", String.valueOf((int) health),
                "{hearts}", String.valueOf(hearts));
            player.sendMessage("§7Usage: " + getUsage());
            return;
        }

        // Parse health value
        double health;
        try {
            // parseDouble also accepts forms such as 1e2 or a trailing d, and these pass if they
            // fall in range.
            health = Double.parseDouble(args[0]);
        } catch (NumberFormatException e) {
            getPlugin().getMessageManager().sendMessage(player, "health.invalid", "{input}", args[0]);
            player.sendMessage("§7Usage: " + getUsage());
            return;
        }

        // Validate range, written as a negated range test so that NaN also counts as out of range
        if (!(health >= MIN_HEALTH && health <= MAX_HEALTH)) {
            getPlugin().getMessageManager().sendMessage(player, "health.out-of-range",
                "{min}", String.valueOf((int) MIN_HEALTH),
                "{max}", String.valueOf((int) MAX_HEALTH));
            return;
        }

        // Round to nearest 2 (whole hearts)
        health = Math.round(health / 2.0) * 2.0;

        // Update player data
        PlayerData data = getPlugin().getPlayerDataManager().getPlayerData(player);
        // The value here is already rounded: Math.round rounds halves up, so 33 becomes 34 and 31
        // becomes 32, giving a whole number of hearts.
        data.setHealth(health);
        getPlugin().getPlayerDataManager().savePlayerData(player);

        // Update existing bot if player has one
        PracticeBot bot = getPlugin().getBotRegistry().getBot(player);
        if (bot != null) {
            // The maximum is changed first, then current health is capped only if it exceeds the
            // new maximum, so a lower setting never leaves the bot above its cap and a higher one
            // does not heal it.
            bot.setMaxHealth(health);

            // Clamp current health to the new maximum
            if (bot.getEntity().getHealth() > health) {
                bot.getEntity().setHealth(health);
            }
        }

        // After rounding the value is even, so hearts is exact here, for example 34 gives 17.
        int hearts = (int) (health / 2.0);
        getPlugin().getMessageManager().sendMessage(player, "health.changed",
            "{health}", String.valueOf((int) health),
            "{hearts}", String.valueOf(hearts));
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        if (args.length == 1) {
            // Fixed suggestions in steps of ten hearts, not filtered by what has been typed.
            return Arrays.asList("20", "40", "60", "80", "100");
        }
        return List.of();
    }
}
