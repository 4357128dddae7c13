package com.drararix.gui;

import com.drararix.DraraRix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Manages plugin GUIs (Settings and Loadout)
 */
public class GuiManager {
    
    private final DraraRix plugin;
    private final SettingsGui settingsGui;
    private final LoadoutGui loadoutGui;
    private final GuiClickHandler clickHandler;
    /**
     * Keyed by player UUID, this map holds one GUI type per player. Opening another GUI replaces
     * the entry.
     */
    private final Map<UUID, GuiType> openGuis;
    
    public GuiManager(DraraRix plugin) {
        this.plugin = plugin;
        this.settingsGui = new SettingsGui(plugin);
        this.loadoutGui = new LoadoutGui(plugin);
        // The handler only stores this reference during construction, so openGuis being assigned
        // afterwards is fine.
        this.clickHandler = new GuiClickHandler(plugin, this);
        this.openGuis = new HashMap<>();
    }
    
    /**
     * Open settings GUI for player
     */
    public void openSettingsGui(Player player) {
        settingsGui.open(player);
        // The entry is written after open(). If handleGuiClose runs for the previous inventory
        // while this one opens, the new type is not erased.
        openGuis.put(player.getUniqueId(), GuiType.SETTINGS);
    }
    
    /**
     * Open loadout GUI for player
     */
    public void openLoadoutGui(Player player) {
        loadoutGui.open(player);
        openGuis.put(player.getUniqueId(), GuiType.LOADOUT);
    }
    
    /**
     * Close GUI for player
     */
    public void closeGui(Player player) {
        // The entry is removed before closing. A later handleGuiClose for the same player then
        // finds nothing and does nothing.
        openGuis.remove(player.getUniqueId());
        player.closeInventory();
    }
    
    /**
     * Handle GUI close
     */
    public void handleGuiClose(Player player) {
        // Removing a missing key is a no-op, so repeated close notifications are harmless.
        openGuis.remove(player.getUniqueId());
    }
    
    /**
     * Check if player has GUI open
     */
    public boolean hasGuiOpen(Player player) {
        return openGuis.containsKey(player.getUniqueId());
    }
    
    /**
     * Get open GUI type
     */
    public GuiType getOpenGuiType(Player player) {
        return openGuis.get(player.getUniqueId());
    }
    
    /**
     * Get settings GUI
     */
    public SettingsGui getSettingsGui() {
        return settingsGui;
    }
    
    /**
     * Get loadout GUI
     */
    public LoadoutGui getLoadoutGui() {
        return loadoutGui;
    }
    
    /**
     * Get click handler
     */
    public GuiClickHandler getClickHandler() {
        return clickHandler;
    }
    
    /**
     * Refresh open GUI for player
     */
    public void refreshGui(Player player) {
        // With no tracked GUI there is nothing to redraw.
        GuiType type = openGuis.get(player.getUniqueId());
        if (type == null) {
            return;
        }
        
        switch (type) {
            case SETTINGS:
                settingsGui.refresh(player);
                break;
            case LOADOUT:
                loadoutGui.refresh(player);
                break;
        }
    }
    
    /**
     * GUI type enum
     */
    public enum GuiType {
        SETTINGS,
        LOADOUT
    }
}
