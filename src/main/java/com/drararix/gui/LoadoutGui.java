/*
 * Shows a player's bot loadout in a 54-slot chest menu and applies their choices to both their
 * stored data and any live bot. Each open or refresh rebuilds the whole menu from PlayerData: a
 * glass background, the six equipment items, up to five preset buttons, and save, reset and back
 * buttons. The menu is recognised by its title, and saving reads whatever sits in the six
 * equipment slots at that moment. Preset and reset clicks write PlayerData, push the loadout to
 * the bot and redraw.
 */
package com.drararix.gui;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.equipment.BotLoadout;
import com.drararix.bot.equipment.LoadoutPresets;
import com.drararix.data.PlayerData;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Loadout GUI for customizing bot equipment
 */
public class LoadoutGui {
    
    private final DraraRix plugin;
    
    // GUI constants
    private static final String GUI_TITLE = "§6§lBot Loadout";
    /**
     * Six rows of nine, so slot n sits in row n / 9 and column n % 9. Slots 10, 19, 28 and 37
     * stack the armour down column 1, and 15 and 24 put the weapon and shield in column 6.
     */
    private static final int GUI_SIZE = 54;
    
    // Slot positions - Equipment section
    private static final int HELMET_SLOT = 10;
    private static final int CHESTPLATE_SLOT = 19;
    private static final int LEGGINGS_SLOT = 28;
    private static final int BOOTS_SLOT = 37;
    private static final int WEAPON_SLOT = 15;
    private static final int SHIELD_SLOT = 24;
    
    // Preset buttons
    private static final int[] PRESET_SLOTS = {30, 31, 32, 33, 34};
    
    // Buttons
    private static final int SAVE_SLOT = 48;
    /**
     * Save at 48, reset at 49 and back at 50 fill the middle of the bottom row, below the preset
     * row at 30 to 34.
     */
    private static final int RESET_SLOT = 49;
    private static final int BACK_SLOT = 50;
    
    public LoadoutGui(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Open loadout GUI for player
     */
    public void open(Player player) {
        Inventory gui = Bukkit.createInventory(null, GUI_SIZE, GUI_TITLE);
        populateGui(gui, player);
        player.openInventory(gui);
    }
    
    /**
     * Refresh GUI contents
     */
    public void refresh(Player player) {
        // The title match is how this menu is told apart from any other open inventory; if another
        // one is open, nothing is redrawn.
        if (player.getOpenInventory().getTitle().equals(GUI_TITLE)) {
            populateGui(player.getOpenInventory().getTopInventory(), player);
            player.updateInventory();
        }
    }
    
    /**
     * Populate GUI with loadout items
     */
    private void populateGui(Inventory gui, Player player) {
        // Every redraw starts from the stored loadout, so items placed in the equipment slots but
        // not saved are replaced.
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        BotLoadout loadout = data.getLoadout();
        
        // Clear inventory
        gui.clear();
        
        // Fill background with gray glass panes
        ItemStack glass = GuiUtils.createItem(Material.GRAY_STAINED_GLASS_PANE, " ", Collections.emptyList());
        // Every slot gets a glass pane first, and the equipment items and buttons set below
        // overwrite their own slots.
        for (int i = 0; i < GUI_SIZE; i++) {
            gui.setItem(i, glass);
        }
        
        // Equipment slots - show current items
        gui.setItem(HELMET_SLOT, loadout.getHelmet());
        gui.setItem(CHESTPLATE_SLOT, loadout.getChestplate());
        gui.setItem(LEGGINGS_SLOT, loadout.getLeggings());
        gui.setItem(BOOTS_SLOT, loadout.getBoots());
        gui.setItem(WEAPON_SLOT, loadout.getWeapon());
        gui.setItem(SHIELD_SLOT, loadout.getShield());
        
        // Preset buttons
        String[] presetNames = LoadoutPresets.getPresetNames();
        // Only the first five preset names get buttons, one per PRESET_SLOTS entry; any further
        // names are not shown.
        for (int i = 0; i < Math.min(presetNames.length, PRESET_SLOTS.length); i++) {
            String preset = presetNames[i];
            gui.setItem(PRESET_SLOTS[i], GuiUtils.createItem(
                    getPresetIcon(preset),
                    "§e" + capitalize(preset) + " Preset",
                    Arrays.asList(
                            "§7Click to apply",
                            "§7Drag items from your inventory",
                            "§7to customize bot equipment"
                    )
            ));
        }
        
        // Control buttons
        gui.setItem(SAVE_SLOT, GuiUtils.createItem(
                Material.LIME_DYE,
                "§a§lSave & Apply",
                Arrays.asList("§7Save loadout and apply to bot")
        ));
        
        gui.setItem(RESET_SLOT, GuiUtils.createItem(
                Material.ORANGE_DYE,
                "§6§lReset",
                Arrays.asList("§7Reset to default loadout")
        ));
        
        gui.setItem(BACK_SLOT, GuiUtils.createItem(
                Material.BARRIER,
                "§c§lBack",
                Arrays.asList("§7Return to settings")
        ));
    }
    
    /**
     * Save loadout from GUI
     */
    public void saveLoadoutFromGui(Player player) {
        // Returns without saving when the open inventory is not this menu.
        if (!player.getOpenInventory().getTitle().equals(GUI_TITLE)) {
            return;
        }
        
        Inventory gui = player.getOpenInventory().getTopInventory();
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        
        // A fresh loadout is built from the six slots. Whatever each slot holds at this moment is
        // passed to the matching setter.
        BotLoadout loadout = new BotLoadout();
        loadout.setHelmet(gui.getItem(HELMET_SLOT));
        loadout.setChestplate(gui.getItem(CHESTPLATE_SLOT));
        loadout.setLeggings(gui.getItem(LEGGINGS_SLOT));
        loadout.setBoots(gui.getItem(BOOTS_SLOT));
        loadout.setWeapon(gui.getItem(WEAPON_SLOT));
        loadout.setShield(gui.getItem(SHIELD_SLOT));
        
        // Stored in PlayerData before updateLiveBot is called, because updateLiveBot reads the
        // loadout back from there.
        data.setLoadout(loadout);
        
        // Update live bot
        updateLiveBot(player);
        
        if (plugin.getConfigManager().isDebugMode()) {
            plugin.getLogger().info("Saved loadout from GUI for " + player.getName());
        }
    }
    
    /**
     * Handle GUI click
     */
    public void handleClick(Player player, int slot) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        
        // Handle preset buttons
        for (int i = 0; i < PRESET_SLOTS.length; i++) {
            // Preset slot i maps to preset name i. A slot with no matching name falls through to
            // the switch below, where no case matches, so the click does nothing.
            if (slot == PRESET_SLOTS[i]) {
                String[] presets = LoadoutPresets.getPresetNames();
                if (i < presets.length) {
                    applyPreset(player, data, presets[i]);
                    return;
                }
            }
        }
        
        switch (slot) {
            case SAVE_SLOT:
                // Only this action calls savePlayerData; the preset and reset actions change
                // PlayerData without calling it here.
                saveLoadoutFromGui(player);
                plugin.getPlayerDataManager().savePlayerData(player);
                plugin.getMessageManager().sendMessage(player, "loadout.saved");
                break;
                
            case RESET_SLOT:
                // Reset applies the preset named default, pushes it to the bot and redraws the
                // menu from it.
                BotLoadout defaultLoadout = LoadoutPresets.getPreset("default");
                data.setLoadout(defaultLoadout);
                updateLiveBot(player);
                refresh(player);
                plugin.getMessageManager().sendMessage(player, "loadout.reset");
                break;
                
            case BACK_SLOT:
                // Close the inventory and open the settings GUI on the next tick
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    player.closeInventory();
                    plugin.getGuiManager().openSettingsGui(player);
                });
                break;
        }
    }
    
    /**
     * Apply preset loadout
     */
    private void applyPreset(Player player, PlayerData data, String preset) {
        BotLoadout loadout = LoadoutPresets.getPreset(preset);
        // When getPreset returns null, the loadout, bot and menu stay unchanged and no message is
        // sent.
        if (loadout != null) {
            data.setLoadout(loadout);
            updateLiveBot(player);
            refresh(player);
            plugin.getMessageManager().sendMessage(player, "loadout.preset-applied", "{preset}", preset);
        }
    }
    
    /**
     * Update live bot with new loadout
     */
    private void updateLiveBot(Player player) {
        PracticeBot bot = plugin.getBotRegistry().getBot(player);
        // Only a player with a registered bot is affected. The loadout is set on the bot object
        // and also put onto its entity through the spawner.
        if (bot != null) {
            PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
            bot.setLoadout(data.getLoadout());
            plugin.getBotManager().getSpawner().applyLoadout(bot.getEntity(), data.getLoadout());
        }
    }
    
    /**
     * Get material icon for preset
     */
    private Material getPresetIcon(String preset) {
        switch (preset.toLowerCase()) {
            case "leather":
                return Material.LEATHER_CHESTPLATE;
            case "chainmail":
                return Material.CHAINMAIL_CHESTPLATE;
            case "iron":
                return Material.IRON_CHESTPLATE;
            case "diamond":
                return Material.DIAMOND_CHESTPLATE;
            case "netherite":
                return Material.NETHERITE_CHESTPLATE;
            default:
                // Names outside the five listed, such as default, show an iron chestplate.
                return Material.IRON_CHESTPLATE;
        }
    }
    
    /**
     * Capitalize first letter
     */
    private String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        // Makes the first letter upper case and the rest lower case, so netherite and NETHERITE
        // both become Netherite. Null or empty strings come back unchanged.
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
