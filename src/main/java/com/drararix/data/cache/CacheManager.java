/*
 * Owns the plugin's player head cache and, from construction until shutdown, runs a repeating
 * asynchronous task that drops its expired entries. performCleanup can also be called directly,
 * and shutdown cancels the timer before emptying the cache.
 */
package com.drararix.data.cache;

import com.drararix.DraraRix;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Manages all caches in the plugin
 */
public class CacheManager {
    
    private final DraraRix plugin;
    private final PlayerHeadCache playerHeadCache;
    /**
     * Scheduler id of the cleanup timer, where -1 means no timer is running. Resetting it to -1
     * lets shutdown be called twice without cancelling a stale id.
     */
    private int cleanupTaskId = -1;
    
    public CacheManager(DraraRix plugin) {
        this.plugin = plugin;
        
        this.playerHeadCache = new PlayerHeadCache();
        
        // Start periodic cleanup
        startCleanupTask();
    }
    
    /**
     * Get player head cache
     */
    public PlayerHeadCache getPlayerHeadCache() {
        return playerHeadCache;
    }
    
    /**
     * Start periodic cleanup task
     */
    private void startCleanupTask() {
        // At 20 ticks per second, 12000 ticks is 600 seconds. It is used as both the first delay
        // and the repeat period, so the first cleanup runs one interval after construction.
        long interval = 12000L; // 10 minutes
        
        cleanupTaskId = new BukkitRunnable() {
            @Override
            public void run() {
                performCleanup();
            }
        }.runTaskTimerAsynchronously(plugin, interval, interval).getTaskId();
    }
    
    /**
     * Perform cache cleanup
     */
    public void performCleanup() {
        // The removed count is the size difference around cleanExpired, e.g. 40 before and 33
        // after gives 7. It is logged only in debug mode, and only once the config manager exists.
        int headsBefore = playerHeadCache.size();
        
        playerHeadCache.cleanExpired();
        
        int headsAfter = playerHeadCache.size();
        
        if (plugin.getConfigManager() != null && plugin.getConfigManager().isDebugMode()) {
            plugin.getLogger().info("Cache cleanup: Removed " + (headsBefore - headsAfter) + " expired player heads");
        }
    }
    
    /**
     * Clear all caches
     */
    public void clearAll() {
        playerHeadCache.clear();
        
        plugin.getLogger().info("All caches cleared");
    }
    
    /**
     * Shutdown cache manager
     */
    public void shutdown() {
        if (cleanupTaskId != -1) {
            plugin.getServer().getScheduler().cancelTask(cleanupTaskId);
            cleanupTaskId = -1;
        }
        
        clearAll();
    }
}
