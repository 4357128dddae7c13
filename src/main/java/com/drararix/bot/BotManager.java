/*
 * Runs the bot lifecycle for players, with one bot per owner held in the shared BotRegistry. A
 * spawn passes the registry, world allowlist and WorldGuard checks, then the spawner builds the
 * bot, the registry records it, its AI starts and the player's spawn count goes up. Removal stops
 * the AI, removes the entity and drops the registry entry. Respawn removes the bot at once and
 * schedules a fresh spawn at its last location. Feedback goes to the player as message keys
 * through the message manager.
 */
package com.drararix.bot;

import com.drararix.DraraRix;
import com.drararix.data.PlayerData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BotManager {

    private final DraraRix plugin;
    private final BotRegistry registry;
    private final BotSpawner spawner;

    public BotManager(DraraRix plugin) {
        this.plugin = plugin;
        this.registry = plugin.getBotRegistry();
        // The registry comes from the plugin, so it must exist before this manager is built; the
        // spawner belongs to this manager.
        this.spawner = new BotSpawner(plugin);
    }

    public boolean spawnBot(Player player) {
        // Spawns at the player's current location.
        return spawnBot(player, player.getLocation());
    }

    public boolean spawnBot(Player player, Location location) {
        // The one-bot rule is checked first, so a player who already has a bot gets that message
        // even in a disallowed world.
        if (registry.hasBot(player)) {
            plugin.getMessageManager().sendMessage(player, "bot.already-spawned");
            return false;
        }

        if (!plugin.getConfigManager().isWorldAllowed(location.getWorld())) {
            plugin.getMessageManager().sendMessage(player, "bot.world-disabled");
            return false;
        }

        // WorldGuard is consulted only when the plugin reports the hook present.
        if (plugin.hasWorldGuard() && !plugin.getWorldGuardHook().canSpawnBot(player, location)) {
            plugin.getMessageManager().sendMessage(player, "bot.region-disabled");
            return false;
        }

        try {
            // The same PlayerData supplies the loadout to the spawner and gets the spawn counted.
            PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(player);

            PracticeBot bot = spawner.spawnBot(player, location, playerData);
            // The spawner logs its own failure and returns null; no message is sent to the player
            // here.
            if (bot == null) {
                return false;
            }

            // The bot is registered before its AI starts, and the spawn is counted only after both
            // steps return.
            registry.registerBot(player, bot);
            plugin.getMessageManager().sendMessage(player, "bot.spawned");
            startAILoop(bot);
            playerData.incrementSpawns();
            return true;

        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Error spawning bot for " + player.getName(), e);
            plugin.getMessageManager().sendMessage(player, "bot.spawn-error");
            return false;
        }
    }

    public boolean removeBot(Player player) {
        // Removal works by UUID, so removeAllBots can remove bots without Player objects.
        return removeBot(player.getUniqueId());
    }

    public boolean removeBot(UUID playerId) {
        PracticeBot bot = registry.getBot(playerId);

        if (bot == null) {
            return false;
        }

        try {
            // Order is stop AI, remove entity, unregister; if a step throws, the later steps are
            // skipped and false is returned.
            bot.stopAI();
            bot.remove();
            registry.unregisterBot(playerId);
            return true;
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Error removing bot for " + playerId, e);
            return false;
        }
    }

    public boolean respawnBot(Player player) {
        if (!registry.hasBot(player)) {
            plugin.getMessageManager().sendMessage(player, "bot.no-bot");
            return false;
        }

        PracticeBot oldBot = registry.getBot(player);
        // The new bot appears where the old one stood, falling back to the player's location if
        // the lookup returns null.
        Location respawnLoc = oldBot != null ? oldBot.getLocation() : player.getLocation();

        removeBot(player);

        // Runs 10 ticks later, half a second at 20 ticks per second. It is skipped if the owner
        // has left, and spawnBot's world and region checks run again; only a spawn that succeeds
        // is reported as respawned.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (player.isOnline() && spawnBot(player, respawnLoc)) {
                    plugin.getMessageManager().sendMessage(player, "bot.respawned");
                }
            }
        }.runTaskLater(plugin, 10L);

        // True means only that the old bot was removed and the spawn was scheduled.
        return true;
    }

    public boolean teleportBot(Player player) {
        PracticeBot bot = registry.getBot(player);

        if (bot == null) {
            plugin.getMessageManager().sendMessage(player, "bot.no-bot");
            return false;
        }

        // Moves the bot to where the owner is standing now.
        bot.teleport(player.getLocation());
        plugin.getMessageManager().sendMessage(player, "bot.teleported");
        return true;
    }

    public void updateAllBots() {
        // The registry hands back a copy, so bots registered or removed during the loop do not
        // disturb it; invalid bots are skipped, not removed.
        for (PracticeBot bot : registry.getAllBots()) {
            try {
                if (bot.isValid()) {
                    bot.updateSettings();
                }
            } catch (Exception e) {
                Player owner = bot.getOwner();
                String ownerName = owner != null ? owner.getName() : "Unknown";
                plugin.getLogger().log(Level.WARNING, "Error updating bot for " + ownerName, e);
            }
        }
    }

    public void removeAllBots() {
        // Owner IDs are copied first because removeBot deletes registry entries during the loop.
        List<UUID> owners = new ArrayList<>(registry.getAllOwners());

        for (UUID playerId : owners) {
            try {
                removeBot(playerId);
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Error removing bot during shutdown for " + playerId, e);
            }
        }

        // Clearing afterwards also drops entries whose removal threw, and the entity-ID map with
        // them.
        registry.clear();
    }

    private void startAILoop(PracticeBot bot) {
        bot.startAI();
    }

    public BotSpawner getSpawner() {
        return spawner;
    }

    public BotRegistry getRegistry() {
        return registry;
    }

    public boolean hasBot(Player player) {
        return registry.hasBot(player);
    }

    public int getActiveBotCount() {
        // Same value as BotRegistry.getBotCount: the number of owners with a bot.
        return registry.getActiveBotCount();
    }
}
