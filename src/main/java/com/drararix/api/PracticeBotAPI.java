/*
 * Public entry point that other plugins call to drive practice bots and their per-player settings,
 * forwarding to the BotManager and BotRegistry it reads from the plugin when constructed. Every
 * method that takes a Player checks it for null first and returns false, empty, a fixed default or
 * nothing without touching any manager. Each setter writes the value into the player's PlayerData,
 * saves it, and then pushes it onto the live bot only when the registry holds one for that player.
 */
package com.drararix.api;

import com.drararix.DraraRix;
import com.drararix.bot.BotManager;
import com.drararix.bot.BotRegistry;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.equipment.BotLoadout;
import com.drararix.commands.subcommands.HealthCommand;
import com.drararix.commands.subcommands.ReachCommand;
import com.drararix.data.PlayerData;
import com.drararix.difficulty.Difficulty;

import java.util.Collection;
import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PracticeBotAPI {

    /**
     * Taken from the plugin once, in the constructor.
     */
    private final DraraRix plugin;
    private final BotManager botManager;
    private final BotRegistry botRegistry;

    /**
     * Create API accessor
     */
    public PracticeBotAPI(DraraRix plugin) {
        this.plugin = plugin;
        // The manager and registry must already exist on the plugin, because these fields are
        // never read from it again.
        this.botManager = plugin.getBotManager();
        this.botRegistry = plugin.getBotRegistry();
    }

    /**
     * Get API instance
     */
    public static PracticeBotAPI getInstance() {
        // Each call builds a new accessor, so it picks up whatever the plugin instance and its
        // managers are at that moment.
        return new PracticeBotAPI(DraraRix.getInstance());
    }

    // ========== Bot Management ==========

    /**
     * Spawn a bot for a player
     */
    public boolean spawnBot(Player player, Location location) {
        // BotManager.spawnBot calls location.getWorld() and sends messages to the player, so both
        // must be non-null before delegating.
        if (player == null || location == null) {
            return false;
        }
        // Also false when the player already has a bot, the world is not allowed, the WorldGuard
        // hook refuses, the spawner returns null, or spawning throws.
        return botManager.spawnBot(player, location);
    }

    /**
     * Remove a player's bot
     */
    public boolean removeBot(Player player) {
        if (player == null) {
            return false;
        }
        // False when no bot is registered for the player's UUID or when removal throws.
        return botManager.removeBot(player);
    }

    /**
     * Check if player has a bot
     */
    public boolean hasBot(Player player) {
        if (player == null) {
            return false;
        }
        return botRegistry.hasBot(player);
    }

    /**
     * Get player's bot instance
     */
    public Optional<PracticeBot> getBot(Player player) {
        if (player == null) {
            return Optional.empty();
        }
        // The registry returns null for a player with no bot, which becomes an empty Optional.
        return Optional.ofNullable(botRegistry.getBot(player));
    }

    /**
     * Get all active bots
     */
    public Collection<PracticeBot> getAllBots() {
        // BotRegistry returns a new ArrayList of its values, so changing this collection does not
        // change the registry.
        return botRegistry.getAllBots();
    }

    /**
     * Get total active bot count
     */
    public int getBotCount() {
        return botRegistry.getBotCount();
    }

    // ========== Player Settings ==========

    /**
     * Get player's difficulty
     */
    public Difficulty getDifficulty(Player player) {
        if (player == null) {
            // With no player there is no data to read, so MEDIUM is returned.
            return Difficulty.MEDIUM;
        }
        // The result is used without a null check, so the data manager must return data for any
        // non-null player.
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        return data.getDifficulty();
    }

    /**
     * Set player's difficulty
     */
    public void setDifficulty(Player player, Difficulty difficulty) {
        if (player == null || difficulty == null) {
            return;
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        data.setDifficulty(difficulty);
        // Saved before the live bot is touched; a bot spawned later is built from this same
        // PlayerData.
        plugin.getPlayerDataManager().savePlayerData(player);

        // Update active bot
        PracticeBot bot = botRegistry.getBot(player);
        if (bot != null) {
            bot.setDifficulty(difficulty);
        }
    }

    /**
     * Get player's reach
     */
    public double getReach(Player player) {
        if (player == null) {
            // Fixed fallback reach for a null player.
            return 3.5;
        }
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        return data.getReach();
    }

    /**
     * Set player's reach
     */
    public void setReach(Player player, double reach) {
        if (player == null) {
            return;
        }

        // Clamps into the reach command's range: a value above MAX_REACH is stored as MAX_REACH,
        // and a value below MIN_REACH as MIN_REACH.
        reach = Math.max(ReachCommand.MIN_REACH, Math.min(ReachCommand.MAX_REACH, reach));
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        data.setReach(reach);
        plugin.getPlayerDataManager().savePlayerData(player);

        // Update active bot
        PracticeBot bot = botRegistry.getBot(player);
        if (bot != null) {
            bot.setReach(reach);
        }
    }

    /**
     * Get player's bot health
     */
    public double getHealth(Player player) {
        if (player == null) {
            // Fixed fallback health for a null player.
            return 20.0;
        }
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        return data.getHealth();
    }

    /**
     * Set player's bot health
     */
    public void setHealth(Player player, double health) {
        if (player == null) {
            return;
        }

        // Clamped to the health command's limits before being stored and applied as the bot's
        // maximum health.
        health = Math.max(HealthCommand.MIN_HEALTH, Math.min(HealthCommand.MAX_HEALTH, health));
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        data.setHealth(health);
        plugin.getPlayerDataManager().savePlayerData(player);

        // Update active bot
        PracticeBot bot = botRegistry.getBot(player);
        if (bot != null) {
            bot.setMaxHealth(health);
        }
    }

    /**
     * Get player's loadout
     */
    public BotLoadout getLoadout(Player player) {
        if (player == null) {
            // A null player gets a fresh BotLoadout rather than null.
            return new BotLoadout();
        }
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        return data.getLoadout();
    }

    /**
     * Set player's loadout
     */
    public void setLoadout(Player player, BotLoadout loadout) {
        if (player == null || loadout == null) {
            return;
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        data.setLoadout(loadout);
        plugin.getPlayerDataManager().savePlayerData(player);

        // Update active bot
        PracticeBot bot = botRegistry.getBot(player);
        if (bot != null) {
            bot.setLoadout(loadout);
            // Storing the loadout on the bot does not change what the zombie wears, so the spawner
            // re-equips all six slots; applyLoadout does nothing if the entity has no equipment.
            plugin.getBotManager().getSpawner().applyLoadout(bot.getEntity(), loadout);
        }
    }

    // ========== Bot Actions ==========

    /**
     * Teleport a player's bot
     */
    public boolean teleportBot(Player player, Location location) {
        if (player == null || location == null) {
            return false;
        }

        // Teleports straight to the location, without the world and region checks that spawnBot
        // applies.
        PracticeBot bot = botRegistry.getBot(player);
        if (bot == null) {
            return false;
        }

        bot.teleport(location);
        return true;
    }

    /**
     * Respawn a player's bot
     */
    public boolean respawnBot(Player player) {
        if (player == null) {
            return false;
        }
        // BotManager returns true as soon as the old bot is removed and the new spawn is
        // scheduled, before it knows whether that spawn succeeds.
        return botManager.respawnBot(player);
    }

    // ========== Plugin Info ==========

    /**
     * Get plugin version
     */
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Check if plugin is enabled
     */
    public boolean isEnabled() {
        // Needs Bukkit's own enabled flag and the plugin's isSuccessfullyEnabled to both be true.
        return plugin.isEnabled() && plugin.isSuccessfullyEnabled();
    }
}
