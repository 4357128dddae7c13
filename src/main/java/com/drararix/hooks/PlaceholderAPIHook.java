/*
 * Registers a PlaceholderAPI expansion under the "practicebot" identifier, so text such as
 * %practicebot_reach% resolves to a player's bot settings, bot status and stats. Each request
 * reads the player's PlayerData and any registered bot fresh, then maps the parameter name to a
 * string.
 */
package com.drararix.hooks;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.data.PlayerData;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderAPIHook extends PlaceholderExpansion {

    private final DraraRix plugin;

    public PlaceholderAPIHook(DraraRix plugin) {
        this.plugin = plugin;
    }

    @Override
    @NotNull
    public String getIdentifier() {
        return "practicebot";
    }

    @Override
    @NotNull
    public String getAuthor() {
        // Gives the author list in List.toString form, e.g. "[A, B]" for two authors.
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    @NotNull
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Keeps the expansion registered when PlaceholderAPI reloads its expansions.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Requests with no player, such as console contexts, resolve to an empty string instead of
        // touching player data.
        if (player == null) {
            return "";
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        PracticeBot bot = plugin.getBotRegistry().getBot(player);

        // The parameter is lower-cased, so %practicebot_REACH% and %practicebot_reach% resolve
        // alike.
        return switch (params.toLowerCase()) {
            // Bot Status
            case "has_bot" -> bot != null ? "true" : "false";
            case "difficulty" -> data.getDifficulty().getDisplayName();
            case "difficulty_color" -> data.getDifficulty().getColoredName();
            case "reach" -> String.format("%.1f", data.getReach());
            case "health" -> String.valueOf((int)data.getHealth());
            // Truncates like the settings menu, e.g. 35 HP gives "17".
            case "hearts" -> String.valueOf((int)(data.getHealth() / 2));

            // Bot Info (requires active bot)
            case "bot_health" -> bot != null ? String.format("%.1f", bot.getEntity().getHealth()) : "0";
            case "bot_health_max" -> bot != null ? String.format("%.0f", bot.getMaxHealth()) : "0";
            case "bot_state" -> bot != null ? bot.getCurrentState().getDisplayName() : "Not Spawned";

            // Stats
            case "total_spawns" -> String.valueOf(data.getTotalSpawns());
            case "total_kills" -> String.valueOf(data.getTotalKills());
            case "total_deaths" -> String.valueOf(data.getTotalDeaths());
            case "damage_dealt" -> String.valueOf(data.getDamageDealt());
            case "damage_taken" -> String.valueOf(data.getDamageTaken());

            // Settings
            case "auto_spawn" -> data.isAutoSpawn() ? "true" : "false";
            case "show_particles" -> data.isShowParticles() ? "true" : "false";
            case "play_sounds" -> data.isPlaySounds() ? "true" : "false";

            // Returning null marks the parameter as unknown to PlaceholderAPI, which then leaves
            // the placeholder text unchanged.
            default -> null;
        };
    }
}
