/*
 * Applies a named equipment preset to a player's practice bot, or opens the loadout GUI when no
 * preset is given. applyPreset checks the name against LoadoutPresets, stores the loadout in the
 * player's data and saves it. It then pushes the loadout onto the live bot entity if one is
 * registered. Tab completion offers the preset names that match the typed prefix.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.equipment.BotLoadout;
import com.drararix.bot.equipment.LoadoutPresets;
import com.drararix.data.PlayerData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class LoadoutCommand extends SubCommand {
    
    public LoadoutCommand(DraraRix plugin) {
        super(plugin);
    }
    
    @Override
    public String getName() {
        return "loadout";
    }
    
    @Override
    public String getDescription() {
        return "Manage bot equipment";
    }
    
    @Override
    public String getUsage() {
        return "/bot loadout [preset]";
    }
    
    @Override
    public String getPermission() {
        return "practicebot.loadout";
    }
    
    @Override
    public List<String> getAliases() {
        return Arrays.asList("equipment", "gear", "armor");
    }

    @Override
    public void execute(Player player, String[] args) {
        // Only the first argument is used and any extra ones are ignored. The name is lowercased
        // before the lookup.
        if (args.length >= 1) {
            String presetName = args[0].toLowerCase();
            applyPreset(player, presetName);
            return;
        }
        
        // Open loadout GUI
        getPlugin().getGuiManager().openLoadoutGui(player);
    }
    
    private void applyPreset(Player player, String presetName) {
        // An unknown name sends the not-found message plus the full list of preset names, and
        // nothing is changed.
        if (!LoadoutPresets.hasPreset(presetName)) {
            getPlugin().getMessageManager().sendMessage(player, "loadout.preset-not-found", "{preset}", presetName);
            player.sendMessage("§7Available presets: §f" + String.join(", ", LoadoutPresets.getPresetNames()));
            return;
        }
        
        BotLoadout loadout = LoadoutPresets.getPreset(presetName);
        PlayerData data = getPlugin().getPlayerDataManager().getPlayerData(player);
        // The loadout is saved to player data first so it persists even when no bot is spawned. A
        // registered bot is then updated both in its own state and on its entity.
        data.setLoadout(loadout);
        getPlugin().getPlayerDataManager().savePlayerData(player);
        
        PracticeBot bot = getPlugin().getBotRegistry().getBot(player);
        if (bot != null) {
            bot.setLoadout(loadout);
            // Apply equipment to the bot entity
            getPlugin().getBotManager().getSpawner().applyLoadout(bot.getEntity(), loadout);
        }
        
        getPlugin().getMessageManager().sendMessage(player, "loadout.preset-applied", "{preset}", presetName);
    }
    
    @Override
    public List<String> tabComplete(Player player, String[] args) {
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            String partial = args[0].toLowerCase();
            
            for (String preset : LoadoutPresets.getPresetNames()) {
                // Matching ignores case, but names are returned with their original casing.
                if (preset.toLowerCase().startsWith(partial)) {
                    completions.add(preset);
                }
            }
            
            return completions;
        }
        return List.of();
    }
}
