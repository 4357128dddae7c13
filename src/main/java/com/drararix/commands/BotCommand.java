/*
 * Routes every /bot invocation to one of the sub-commands registered once in the constructor.
 * onCommand turns away non-players and shows help for no arguments or "help". Otherwise it
 * resolves the first word by name or alias through findSubCommand, checks that sub-command's
 * permission and hands it the remaining arguments. onTabComplete uses the same lookup and
 * permission test, so a player is only offered what they could run. The LinkedHashMap fixes the
 * order of the help listing, of first-word suggestions and of the alias search.
 */
package com.drararix.commands;

import com.drararix.DraraRix;
import com.drararix.commands.subcommands.DebugCommand;
import com.drararix.commands.subcommands.DifficultyCommand;
import com.drararix.commands.subcommands.GuiCommand;
import com.drararix.commands.subcommands.HealthCommand;
import com.drararix.commands.subcommands.InfoCommand;
import com.drararix.commands.subcommands.LoadoutCommand;
import com.drararix.commands.subcommands.ReachCommand;
import com.drararix.commands.subcommands.RemoveCommand;
import com.drararix.commands.subcommands.RespawnCommand;
import com.drararix.commands.subcommands.SpawnCommand;
import com.drararix.commands.subcommands.SubCommand;
import com.drararix.commands.subcommands.TeleportCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Executor and tab completer for /bot and its aliases; routes to the sub-commands
 */
public class BotCommand implements CommandExecutor, TabCompleter {
    
    private final DraraRix plugin;
    /**
     * Keyed by sub-command name, in registration order. The order is the help order and the order
     * in which aliases are searched.
     */
    private final Map<String, SubCommand> subCommands;
    
    public BotCommand(DraraRix plugin) {
        this.plugin = plugin;
        this.subCommands = new LinkedHashMap<>();
        
        register(new SpawnCommand(plugin));
        register(new RemoveCommand(plugin));
        register(new RespawnCommand(plugin));
        register(new TeleportCommand(plugin));
        register(new DifficultyCommand(plugin));
        register(new ReachCommand(plugin));
        register(new HealthCommand(plugin));
        register(new LoadoutCommand(plugin));
        register(new GuiCommand(plugin));
        register(new InfoCommand(plugin));
        register(new DebugCommand(plugin));
    }
    
    private void register(SubCommand subCommand) {
        // Keys are lowercased so that findSubCommand, which lowercases its input, matches any
        // casing; getName keeps its own casing for display. Registering a second sub-command with
        // the same lowercased name replaces the first but keeps its original position in the map.
        subCommands.put(subCommand.getName().toLowerCase(), subCommand);
    }
    
    /**
     * Handle /bot [sub-command] [args]
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Sub-commands take a Player, so the console and command blocks get the player-only
        // message. Every path returns true, so Bukkit never prints the usage text from plugin.yml.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageManager().getMessage("command.player-only"));
            return true;
        }
        
        Player player = (Player) sender;
        
        // "help" is caught before the lookup, so a sub-command named or aliased "help" would never
        // be reached from here.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(player);
            return true;
        }
        
        SubCommand subCommand = findSubCommand(args[0]);
        
        if (subCommand == null) {
            // The input is shown as the player typed it, for example "/bot Spwn" fills {input}
            // with "Spwn".
            plugin.getMessageManager().sendMessage(player, "command.unknown", "{input}", args[0]);
            return true;
        }
        
        // The permission is checked only after a match, so an unknown word reports "unknown" even
        // to a player who has no permissions.
        if (!player.hasPermission(subCommand.getPermission())) {
            plugin.getMessageManager().sendMessage(player, "command.no-permission");
            return true;
        }
        
        // The sub-command name is dropped: "/bot reach 4.5" calls execute(player, ["4.5"]), and
        // "/bot reach" passes an empty array.
        subCommand.execute(player, Arrays.copyOfRange(args, 1, args.length));
        return true;
    }
    
    /**
     * Tab completion for sub-command names and their arguments
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!(sender instanceof Player)) {
            return new ArrayList<>();
        }
        
        Player player = (Player) sender;
        
        // The last element is the word being typed and may be empty; with "" every permitted name
        // matches startsWith, so all of them are listed.
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            String partial = args[0].toLowerCase();
            
            for (SubCommand subCommand : subCommands.values()) {
                if (player.hasPermission(subCommand.getPermission())
                        && subCommand.getName().toLowerCase().startsWith(partial)) {
                    // Only names are suggested, never aliases, in registration order.
                    completions.add(subCommand.getName());
                }
            }
            
            return completions;
        }
        
        if (args.length > 1) {
            // Here the first word may also be an alias, for example "/bot difficulty h" passes
            // ["h"] to that sub-command's tabComplete.
            SubCommand subCommand = findSubCommand(args[0]);
            if (subCommand != null && player.hasPermission(subCommand.getPermission())) {
                return subCommand.tabComplete(player, Arrays.copyOfRange(args, 1, args.length));
            }
        }
        
        // Reached only when args is empty.
        return new ArrayList<>();
    }
    
    /**
     * Find a sub-command by name, then by alias in registration order; null if none matches
     */
    private SubCommand findSubCommand(String input) {
        String lower = input.toLowerCase();
        
        // A name match wins over an alias with the same spelling that belongs to another
        // sub-command.
        SubCommand byName = subCommands.get(lower);
        if (byName != null) {
            return byName;
        }
        
        for (SubCommand subCommand : subCommands.values()) {
            for (String alias : subCommand.getAliases()) {
                // equalsIgnoreCase also matches aliases declared in mixed case; the first hit in
                // registration order is returned.
                if (alias.equalsIgnoreCase(lower)) {
                    return subCommand;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Send the help listing with the sub-commands the player may use
     */
    private void sendHelp(Player player) {
        plugin.getMessageManager().sendMessage(player, "help.header");
        
        for (SubCommand subCommand : subCommands.values()) {
            if (player.hasPermission(subCommand.getPermission())) {
                plugin.getMessageManager().sendMessage(player, "help.entry",
                        "{usage}", subCommand.getUsage(),
                        "{description}", subCommand.getDescription());
            }
        }
    }
    
    /**
     * Get the sub-commands keyed by name, in registration order
     */
    public Map<String, SubCommand> getSubCommands() {
        // Returns the live map itself, so a change by the caller also changes routing and help.
        return subCommands;
    }
}
