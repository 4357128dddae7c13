/*
 * Keeps each player's bot loadout in an in-memory cache keyed by UUID, backed by the player's
 * PlayerData. Reads fill the cache on a miss, and saves write the cache, PlayerData and storage in
 * that order. Presets are applied by saving them as the player's loadout, and applyLoadout copies
 * a loadout onto a zombie's equipment.
 */
package com.drararix.bot.equipment;

import com.drararix.DraraRix;
import com.drararix.data.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;

/**
 * Manages bot loadouts - saving, loading, and applying equipment
 */
public class LoadoutManager {
    
    private final DraraRix plugin;
    /**
     * Holds this manager's own clones, never objects handed out to callers. An entry stays until
     * it is overwritten by saveLoadout or removed by one of the clear methods.
     */
    private final Map<UUID, BotLoadout> loadoutCache;
    
    public LoadoutManager(DraraRix plugin) {
        this.plugin = plugin;
        this.loadoutCache = new HashMap<>();
    }
    
    /**
     * Get player's saved loadout
     */
    public BotLoadout getLoadout(Player player) {
        UUID playerId = player.getUniqueId();
        
        // Check cache first
        if (loadoutCache.containsKey(playerId)) {
            // A cache hit returns a clone, so the caller can edit it without changing the cached
            // copy.
            return loadoutCache.get(playerId).clone();
        }
        
        // Load from player data
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        // On a miss, the loadout comes from the player's PlayerData through the data manager.
        BotLoadout loadout = data.getLoadout();
        
        // Cache it
        loadoutCache.put(playerId, loadout.clone());
        
        // Returns the object PlayerData gave, while the cache keeps a separate clone. Edits to the
        // returned loadout therefore do not reach the cache.
        return loadout;
    }
    
    /**
     * Save player's loadout
     */
    public void saveLoadout(Player player, BotLoadout loadout) {
        UUID playerId = player.getUniqueId();
        
        // Update cache
        loadoutCache.put(playerId, loadout.clone());
        
        // Save to player data
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        // PlayerData receives the caller's object itself, while the cache was given a clone just
        // above.
        data.setLoadout(loadout);
        // Persists the updated data right after the in-memory update.
        plugin.getPlayerDataManager().savePlayerData(player);
    }
    
    /**
     * Apply loadout to zombie entity
     */
    public void applyLoadout(Zombie zombie, BotLoadout loadout) {
        // With no equipment, the zombie is left unchanged.
        EntityEquipment equipment = zombie.getEquipment();
        if (equipment == null) {
            return;
        }
        
        // Apply armor
        equipment.setHelmet(loadout.getHelmet());
        // Each getter returns a clone, so the zombie gets its own stacks, separate from the
        // loadout.
        equipment.setChestplate(loadout.getChestplate());
        equipment.setLeggings(loadout.getLeggings());
        equipment.setBoots(loadout.getBoots());
        
        // Apply weapon
        equipment.setItemInMainHand(loadout.getWeapon());
        
        // Apply shield
        equipment.setItemInOffHand(loadout.getShield());
        
        // Disable drop chances
        equipment.setHelmetDropChance(0.0f);
        // A zero drop chance in all six slots keeps the zombie from dropping these items when it
        // dies.
        equipment.setChestplateDropChance(0.0f);
        equipment.setLeggingsDropChance(0.0f);
        equipment.setBootsDropChance(0.0f);
        equipment.setItemInMainHandDropChance(0.0f);
        equipment.setItemInOffHandDropChance(0.0f);
    }
    
    /**
     * Apply preset loadout
     */
    public boolean applyPreset(Player player, String presetName) {
        // An unknown preset name returns false and saves nothing.
        BotLoadout preset = LoadoutPresets.getPreset(presetName);
        if (preset == null) {
            return false;
        }
        
        // Going through saveLoadout updates the cache, PlayerData and storage together.
        saveLoadout(player, preset);
        return true;
    }
    
    /**
     * Reset player's loadout to the "default" preset
     */
    public void resetLoadout(Player player) {
        // The result is ignored, so if no "default" preset exists, the loadout stays as it was.
        applyPreset(player, "default");
    }
    
    /**
     * Clear cache for player
     */
    public void clearCache(Player player) {
        // The next getLoadout for this player reloads from PlayerData.
        loadoutCache.remove(player.getUniqueId());
    }
    
    /**
     * Clear all caches
     */
    public void clearAllCaches() {
        // Every player's next getLoadout reloads from PlayerData.
        loadoutCache.clear();
    }
}
