/*
 * Binds one shared BotCommand as both executor and tab completer for four command names. Each name
 * must be declared in the plugin descriptor. A missing name is logged as a warning and skipped, so
 * the other names still register.
 */
package com.drararix.commands;

import com.drararix.DraraRix;

import org.bukkit.command.PluginCommand;

public class CommandManager {
    
    private final DraraRix plugin;
    /**
     * Stays null until registerCommands runs, so getBotCommand returns null before then.
     */
    private BotCommand botCommand;
    
    public CommandManager(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    public void registerCommands() {
        botCommand = new BotCommand(plugin);
        
        registerCommand("bot", botCommand);
        registerCommand("practicebot", botCommand);
        registerCommand("pbot", botCommand);
        registerCommand("pvpbot", botCommand);
        
        plugin.getLogger().info("Commands registered successfully.");
    }
    
    private void registerCommand(String name, BotCommand command) {
        // getCommand returns null for a name absent from plugin.yml, which is what the else branch
        // reports.
        PluginCommand pluginCommand = plugin.getCommand(name);
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        } else {
            plugin.getLogger().warning("Command '" + name + "' not found in plugin.yml!");
        }
    }
    
    public BotCommand getBotCommand() {
        return botCommand;
    }
    
    /**
     * Only logs a message; no command state is rebuilt.
     */
    public void reload() {
        plugin.getLogger().info("Command configurations reloaded.");
    }
}
