/*
 * Keeps each player's PlayerData in a concurrent in-memory cache, backed by one JSON file per
 * player under playerdata and read and written through DataSerializer. A lookup that misses either
 * blocks on the file or caches a default at once and swaps in the file's data later. Saves either
 * write the live object on the calling thread or write a copy on an async task. A repeating
 * main-thread task, started by the constructor, copies the whole cache every five minutes and
 * writes the copies asynchronously.
 */
package com.drararix.data;

import com.drararix.DraraRix;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerDataManager {

    private final DraraRix plugin;
    private final File dataFolder;
    private final DataSerializer serializer;
    /**
     * A ConcurrentHashMap rejects null keys and values, so caching null data throws
     * NullPointerException.
     */
    private final Map<UUID, PlayerData> dataCache;
    /**
     * -1 means no timer is scheduled; stopAutoSave resets the field to this value.
     */
    private int autoSaveTaskId = -1;

    public PlayerDataManager(DraraRix plugin) {
        this.plugin = plugin;
        this.dataFolder = new File(plugin.getDataFolder(), "playerdata");
        this.serializer = new DataSerializer(plugin);
        this.dataCache = new ConcurrentHashMap<>();

        // mkdirs also creates a missing plugin data folder.
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }

        // The timer runs from construction until stopAutoSave cancels it.
        startAutoSave();
    }

    public PlayerData getPlayerData(Player player) {
        return getPlayerData(player.getUniqueId());
    }

    /**
     * On a miss this reads the file on the calling thread and caches the result. A missing or
     * unreadable file yields a new default object, which is cached too, so the file is not read
     * again until the entry is removed.
     */
    public PlayerData getPlayerData(UUID playerId) {
        PlayerData data = dataCache.get(playerId);
        if (data == null) {
            data = loadPlayerData(playerId);
            if (data == null) {
                data = new PlayerData(playerId);
            }
            dataCache.put(playerId, data);
        }
        return data;
    }

    /**
     * Returns null when no file exists or reading fails, leaving the default to the caller. It
     * never touches the cache, so it can run off the main thread.
     */
    public PlayerData loadPlayerData(UUID playerId) {
        File file = getPlayerFile(playerId);
        if (!file.exists()) {
            return null;
        }

        try {
            // Any exception, including the IllegalStateException for a non-object JSON file, lands
            // in the catch below.
            return serializer.deserialize(file, playerId);
        } catch (Exception e) {
            // The unreadable file is moved aside, so the defaults saved later do not erase it.
            File broken = new File(dataFolder, playerId + ".json.broken");
            plugin.getLogger().log(Level.SEVERE, "Error loading data for player " + playerId
                    + "; the file is kept as " + broken.getName(), e);
            file.renameTo(broken);
            return null;
        }
    }

    /**
     * A cached entry is returned as it is. Otherwise a default is cached and returned at once; data
     * loaded from a file takes its place only if that default is still the cached entry.
     */
    public PlayerData loadPlayerDataAsync(Player player) {
        UUID playerId = player.getUniqueId();
        PlayerData cached = dataCache.get(playerId);
        if (cached != null) {
            return cached;
        }
        // Returned before any file is read, so the caller sees defaults until the swap happens.
        PlayerData placeholder = new PlayerData(playerId);
        dataCache.put(playerId, placeholder);

        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs on a worker thread, touching only the file and the logger.
                PlayerData data = loadPlayerData(playerId);
                if (data == null) {
                    // The default is already cached, so there is nothing to swap in.
                    return;
                }

                // The swap is scheduled back onto the main thread.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // replace compares with equals, which PlayerData does not override, so the
                        // loaded data goes in only while this exact placeholder is cached. If the
                        // entry was removed or replaced meanwhile, the loaded data is dropped.
                        // Holders of the placeholder keep that object after the swap.
                        dataCache.replace(playerId, placeholder, data);
                    }
                }.runTask(plugin);
            }
        }.runTaskAsynchronously(plugin);

        return placeholder;
    }

    public void savePlayerData(Player player) {
        savePlayerData(player.getUniqueId());
    }

    public void savePlayerData(UUID playerId) {
        // Only cached players are saved; an uncached id returns silently.
        PlayerData data = dataCache.get(playerId);
        if (data == null) {
            return;
        }

        try {
            // Validates the live cached object on the calling thread, so values that are clamped
            // or rounded also change what the game reads afterwards.
            data.validateSettings();
            serializer.serialize(data, getPlayerFile(playerId));
        } catch (Exception e) {
            // Errors are logged, not thrown, so callers get no signal of a failed write.
            plugin.getLogger().log(Level.SEVERE, "Error saving data for player " + playerId, e);
        }
    }

    public void savePlayerDataAsync(Player player) {
        UUID playerId = player.getUniqueId();
        PlayerData data = dataCache.get(playerId);

        if (data == null) {
            return;
        }

        // The copy, with its cloned loadout, is taken before the task starts, so later changes to
        // the live object do not reach this write.
        final PlayerData dataCopy = new PlayerData(data);

        new BukkitRunnable() {
            @Override
            public void run() {
                saveCopy(playerId, dataCopy);
            }
        }.runTaskAsynchronously(plugin);
    }

    /**
     * Validates and writes a copy taken on the main thread; the async saves run this off it.
     */
    private void saveCopy(UUID playerId, PlayerData dataCopy) {
        try {
            // Validation mutates only the copy and leaves the cached object untouched.
            dataCopy.validateSettings();
            serializer.serialize(dataCopy, getPlayerFile(playerId));
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Error saving data for player " + playerId, e);
        }
    }

    public void saveAllData() {
        plugin.getLogger().info("Saving all player data...");
        int saved = 0;

        // Iterating the concurrent map tolerates entries being added or removed during the loop.
        for (UUID playerId : dataCache.keySet()) {
            try {
                savePlayerData(playerId);
                saved++;
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Error saving data for " + playerId, e);
            }
        }

        plugin.getLogger().info("Saved data for " + saved + " players.");
    }

    public void cachePlayerData(Player player, PlayerData data) {
        // Replaces any existing entry without saving it.
        dataCache.put(player.getUniqueId(), data);
    }

    public void removeFromCache(Player player) {
        dataCache.remove(player.getUniqueId());
    }

    public void clearCache() {
        // Drops every entry without writing it to disk.
        dataCache.clear();
    }

    private File getPlayerFile(UUID playerId) {
        return new File(dataFolder, playerId.toString() + ".json");
    }

    private void startAutoSave() {
        // 6000 ticks, which is five minutes at 20 ticks per second; used as both the first delay
        // and the period.
        long interval = 20L * 60 * 5;

        autoSaveTaskId = new BukkitRunnable() {
            @Override
            public void run() {
                // When nothing is cached, both the log line and the async task are skipped.
                if (dataCache.isEmpty()) {
                    return;
                }

                plugin.getLogger().info("Auto-saving player data...");

                // The copies are also taken on the main thread, as in savePlayerDataAsync; the
                // async task validates and writes only the copies, never the live objects.
                Map<UUID, PlayerData> copies = new HashMap<>();
                // Taken on the main thread, where this timer runs.
                dataCache.forEach((playerId, data) -> copies.put(playerId, new PlayerData(data)));

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Writes run one after another on a single worker thread. saveCopy logs a
                        // failure for one player, and the remaining players are still written.
                        copies.forEach(PlayerDataManager.this::saveCopy);
                        plugin.getLogger().info("Saved data for " + copies.size() + " players.");
                    }
                }.runTaskAsynchronously(plugin);
            }
        }.runTaskTimer(plugin, interval, interval).getTaskId();
    }

    public void stopAutoSave() {
        // Calling it again does nothing, since the id is already -1.
        if (autoSaveTaskId != -1) {
            plugin.getServer().getScheduler().cancelTask(autoSaveTaskId);
            autoSaveTaskId = -1;
        }
    }

    public int getCacheSize() {
        return dataCache.size();
    }

    public boolean isCached(Player player) {
        // True for placeholders too, so a cached entry does not mean the file has been read.
        return dataCache.containsKey(player.getUniqueId());
    }

    public File getDataFolder() {
        return dataFolder;
    }
}
