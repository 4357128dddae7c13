package com.drararix.gui;

import com.drararix.DraraRix;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Global click handler for all plugin GUIs
 */
public class GuiClickHandler {
    
    private final DraraRix plugin;
    private final GuiManager guiManager;
    
    public GuiClickHandler(DraraRix plugin, GuiManager guiManager) {
        this.plugin = plugin;
        this.guiManager = guiManager;
    }
    
    /**
     * Handle inventory click event
     */
    public void handleClick(Player player, int slot, InventoryClickEvent event) {
        // Null means none of this plugin's GUIs is tracked for the player, so the click is
        // ignored.
        GuiManager.GuiType guiType = guiManager.getOpenGuiType(player);
        
        if (guiType == null) {
            return;
        }
        
        // Route to appropriate GUI handler
        switch (guiType) {
            case SETTINGS:
                guiManager.getSettingsGui().handleClick(player, slot);
                break;
            case LOADOUT:
                guiManager.getLoadoutGui().handleClick(player, slot);
                break;
        }
    }
    
    /**
     * Check if click should be cancelled
     */
    public boolean shouldCancelClick(Player player, InventoryClickEvent event) {
        // Always cancel clicks in our GUIs
        return guiManager.hasGuiOpen(player);
    }
}
