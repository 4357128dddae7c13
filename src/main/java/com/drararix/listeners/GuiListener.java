package com.drararix.listeners;

import com.drararix.DraraRix;
import com.drararix.gui.GuiClickHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Routes clicks in the plugin's menus to the click handler and tracks menu closes
 */
public class GuiListener implements Listener {
    
    private final DraraRix plugin;
    
    public GuiListener(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Handle a click while one of the plugin's menus is open
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        
        Player player = (Player) event.getWhoClicked();
        
        if (!plugin.getGuiManager().hasGuiOpen(player)) {
            return;
        }
        
        GuiClickHandler handler = plugin.getGuiManager().getClickHandler();
        
        if (handler.shouldCancelClick(player, event)) {
            event.setCancelled(true);
        }
        
        handler.handleClick(player, event.getRawSlot(), event);
    }
    
    /**
     * Forget the open menu when the player closes an inventory
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) {
            return;
        }
        
        plugin.getGuiManager().handleGuiClose((Player) event.getPlayer());
    }
}
