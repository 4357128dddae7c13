// Stand-in for the server API (not the real Bukkit): the server, driven by the console host.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server: worlds, online players, plug-ins, commands, scheduler and services.
 * Everything it prints goes to one PrintStream with the § colour codes removed: log records as
 * "[LEVEL] [Source] message", player messages as "[to Name] message".
 */
public class Server {

    private static final Pattern COLOR_CODE = Pattern.compile("§.?", Pattern.DOTALL);

    private final File directory;
    private final PrintStream out;
    private final Logger logger;
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Set<UUID> operators = ConcurrentHashMap.newKeySet();
    private final ConsoleCommandSender console;

    /**
     * Server-side: a server whose files live in directory (plug-in data in directory/plugins) and
     * whose output goes to out.
     */
    public Server(File directory, PrintStream out) {
        this.directory = directory;
        this.out = out;
        this.logger = new Logger("Server", null) {
        };
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.INFO);
        logger.addHandler(createLogHandler("Server"));
        this.pluginManager = new PluginManager(this);
        this.console = new ConsoleCommandSender(this);
    }

    /**
     * Says what this is: a stand-in, reporting the Minecraft version it stands in for.
     */
    public String getVersion() {
        return "StandIn-1.0 (MC: 1.21.4)";
    }

    public String getBukkitVersion() {
        return "1.21.4-R0.1-SNAPSHOT";
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Player getPlayer(UUID id) {
        synchronized (players) {
            return players.get(id);
        }
    }

    public Player getPlayerExact(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /**
     * A menu inventory; the size must be a multiple of 9 from 9 to 54.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots.");
        }
        return new Inventory(size, title);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Runs a command line (without the slash). An unknown command tells the sender so and returns
     * false; an exception is logged and the sender gets an error message.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0];
        PluginCommand command = getPluginCommand(label);
        if (command == null || label.isEmpty()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (CommandException ex) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, ex.getMessage(), ex.getCause() != null ? ex.getCause() : ex);
        }
        return true;
    }

    // ===== Server-side (not Bukkit API): used by the console host and the stand-in itself =====

    public File getDirectory() {
        return directory;
    }

    public boolean isOperator(UUID id) {
        return operators.contains(id);
    }

    public void setOperator(UUID id, boolean op) {
        if (op) {
            operators.add(id);
        } else {
            operators.remove(id);
        }
    }

    /**
     * Creates a flat world (the first one is where players join and respawn).
     */
    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, key -> new World(this, key));
    }

    /**
     * Registers the commands of a plug-in's plugin.yml under their names (a name already taken
     * keeps its first owner).
     */
    public void registerCommands(Plugin plugin) {
        for (String name : plugin.getDescription().getCommands().keySet()) {
            commands.putIfAbsent(name.toLowerCase(Locale.ENGLISH), new PluginCommand(plugin));
        }
    }

    /**
     * Completions for a partial command line (without the slash): command labels while the
     * first word is typed, else the command's completion of its arguments.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        int space = commandLine.indexOf(' ');
        if (space < 0) {
            List<String> labels = new ArrayList<>();
            String partial = commandLine.toLowerCase(Locale.ENGLISH);
            for (Map.Entry<String, PluginCommand> entry : commands.entrySet()) {
                if (entry.getKey().startsWith(partial)) {
                    labels.add("/" + entry.getKey());
                }
            }
            return labels;
        }
        PluginCommand command = getPluginCommand(commandLine.substring(0, space));
        if (command == null) {
            return new ArrayList<>();
        }
        String[] args = commandLine.substring(space + 1).split(" ", -1);
        try {
            List<String> completions = command.tabComplete(sender, commandLine.substring(0, space), args);
            return completions == null ? new ArrayList<>() : completions;
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Exception when " + sender.getName() + " attempted to tab complete " + commandLine, ex);
            return new ArrayList<>();
        }
    }

    /**
     * A player joins at the spawn of the first world; fires PlayerJoinEvent.
     */
    public Player joinPlayer(String name, boolean op) {
        if (getPlayerExact(name) != null) {
            throw new IllegalStateException(name + " is already online");
        }
        World world = getWorlds().get(0);
        Player player = new Player(this, name, world.getSpawnLocation());
        if (op) {
            player.setOp(true);
        }
        synchronized (players) {
            players.put(player.getUniqueId(), player);
        }
        world.addEntity(player);
        Location at = player.getLocation();
        print(String.format("[Server] %s logged in with entity id %d at ([%s]%.1f, %.1f, %.1f)", name,
                player.getEntityId(), world.getName(), at.getX(), at.getY(), at.getZ()));
        PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            print("[Server] " + event.getJoinMessage());
        }
        return player;
    }

    /**
     * A player leaves: his menu closes, PlayerQuitEvent fires, then he goes offline.
     */
    public void quitPlayer(Player player) {
        player.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
        pluginManager.callEvent(event);
        player.disconnect();
        synchronized (players) {
            players.remove(player.getUniqueId());
        }
        if (event.getQuitMessage() != null) {
            print("[Server] " + event.getQuitMessage());
        }
    }

    /**
     * One server tick: due scheduler tasks, then the entities of every world.
     */
    public void tick() {
        scheduler.mainThreadHeartbeat();
        for (World world : getWorlds()) {
            world.tick();
        }
    }

    /**
     * Disables the plug-ins and waits for running async tasks.
     */
    public void shutdown() {
        pluginManager.disablePlugins();
        scheduler.shutdown();
    }

    /**
     * Prints a line with the colour codes removed.
     */
    public void print(String line) {
        out.println(stripColor(line));
    }

    /**
     * Prints a message sent to a player or the console, one "[to Name] ..." line per line.
     */
    public void printMessage(String name, String message) {
        for (String line : String.valueOf(message).split("\n", -1)) {
            print("[to " + name + "] " + line);
        }
    }

    /**
     * "TYPE 'custom name'" for an entity, "PLAYER Name" for a player.
     */
    public String describe(Entity entity) {
        if (entity instanceof Player player) {
            return "PLAYER " + player.getName();
        }
        String name = entity.getCustomName();
        return entity.getType() + (name == null ? "" : " '" + stripColor(name) + "'");
    }

    /**
     * A log handler printing "[LEVEL] [source] message" and, for an exception, one more line
     * "  ExceptionClass: message".
     */
    public Handler createLogHandler(String source) {
        return new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                String message = record.getMessage();
                if (record.getParameters() != null && record.getParameters().length > 0 && message != null) {
                    message = java.text.MessageFormat.format(message, record.getParameters());
                }
                synchronized (out) {
                    print("[" + record.getLevel().getName() + "] [" + source + "] " + message);
                    Throwable thrown = record.getThrown();
                    if (thrown != null) {
                        print("  " + thrown.getClass().getName() + ": " + thrown.getMessage());
                    }
                }
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        };
    }

    public static String stripColor(String text) {
        return text == null ? null : COLOR_CODE.matcher(text).replaceAll("");
    }
}
