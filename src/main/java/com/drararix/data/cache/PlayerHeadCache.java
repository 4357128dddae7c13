package com.drararix.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Time-expiring cache of player heads, keyed by player name
 */
public class PlayerHeadCache {
    
    /**
     * Expiry time in epoch milliseconds per entry. Concurrent, because the cleanup task runs
     * asynchronously.
     */
    private final Map<String, Long> expiries;
    
    public PlayerHeadCache() {
        this.expiries = new ConcurrentHashMap<>();
    }
    
    /**
     * Get the number of cached entries
     */
    public int size() {
        return expiries.size();
    }
    
    /**
     * Remove every entry whose expiry time has passed
     */
    public void cleanExpired() {
        long now = System.currentTimeMillis();
        expiries.values().removeIf(expiry -> expiry <= now);
    }
    
    /**
     * Remove every entry
     */
    public void clear() {
        expiries.clear();
    }
}
