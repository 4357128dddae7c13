/*
 * Opens the plugin's settings GUI for the calling player and then sends the configured gui.opened
 * message; arguments are ignored, and tab completion offers nothing.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Command to open the settings GUI
 */
public class GuiCommand extends SubCommand {

    public GuiCommand(DraraRix plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "gui";
    }

    @Override
    public String getDescription() {
        return "Open bot settings GUI";
    }

    @Override
    public String getUsage() {
        return "/bot gui";
    }

    @Override
    public String getPermission() {
        return "practicebot.gui";
    }

    @Override
    public List<String> getAliases() {
        return List.of("menu", "settings");
    }

    @Override
    public void execute(Player player, String[] args) {
        // The confirmation is sent after the open call, so it follows the GUI rather than
        // preceding it.
        getPlugin().getGuiManager().openSettingsGui(player);
        getPlugin().getMessageManager().sendMessage(player, "gui.opened");
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return Collections.emptyList();
    }
}
