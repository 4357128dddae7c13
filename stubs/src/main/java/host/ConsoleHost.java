// Stand-in host (not a real server): loads a plug-in into the stand-in server API and drives it from console lines.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The console host: one stand-in server with a flat world "world", the plug-in loaded from its jar
 * (or classes directory), optional built-in stand-in plug-ins, and console lines that play the
 * players. Its own lines start with "[Server] ".
 *
 * <p>Usage: {@code java -jar standin-server.jar <plugin jar|classes dir> [--dir server] [--with A,B]}
 */
public class ConsoleHost {

    private static final long TICK_MILLIS = 50;

    private final Server server;
    private boolean stopped;

    /**
     * A new server in serverDir printing to out; it becomes the Bukkit server.
     */
    public ConsoleHost(File serverDir, PrintStream out) {
        serverDir.mkdirs();
        // Here org.bukkit.Server is a class that the host builds directly from a folder and an
        // output stream. In Bukkit it is an interface that only the server software implements.
        this.server = new Server(serverDir, out);
        Bukkit.setServer(server);
        server.createWorld("world");
        say("Starting " + server.getVersion() + " in " + serverDir.getPath());
    }

    public Server getServer() {
        return server;
    }

    /**
     * Creates, loads and enables the named built-in stand-in plug-ins, then loads and enables the
     * plug-in from its jar or classes directory. Returns the plug-in, or null when it could not be
     * loaded (the reason is logged).
     */
    public JavaPlugin load(File plugin, Collection<String> with) {
        PluginManager pluginManager = server.getPluginManager();
        for (String name : with) {
            JavaPlugin standIn = StandInPlugins.create(name);
            if (standIn == null) {
                server.getLogger().warning("There is no stand-in plug-in named " + name);
                continue;
            }
            standIn.init(server, new PluginDescriptionFile(name, "stand-in", standIn.getClass().getName()),
                    new File(server.getDirectory(), "plugins/" + name), null, ConsoleHost.class.getClassLoader());
            pluginManager.loadPlugin(standIn);
            pluginManager.enablePlugin(standIn);
        }
        JavaPlugin loaded;
        try {
            URLClassLoader loader = new URLClassLoader(new URL[]{plugin.toURI().toURL()},
                    ConsoleHost.class.getClassLoader());
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) {
                throw new IllegalArgumentException(plugin + " does not contain plugin.yml");
            }
            PluginDescriptionFile description;
            try (InputStream in = yml.openStream()) {
                description = new PluginDescriptionFile(in);
            }
            Class<?> main = Class.forName(description.getMain(), true, loader);
            loaded = main.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
            loaded.init(server, description, new File(server.getDirectory(), "plugins/" + description.getName()),
                    plugin, loader);
        } catch (Exception | LinkageError e) {
            server.getLogger().log(Level.SEVERE, "Could not load '" + plugin.getPath() + "'", e);
            return null;
        }
        pluginManager.loadPlugin(loaded);
        pluginManager.enablePlugin(loaded);
        say("Done: " + server.getVersion() + " is running; type help for the console lines");
        return loaded;
    }

    /**
     * Runs one console line; false once the server has stopped.
     */
    public boolean execute(String line) {
        if (stopped) {
            return false;
        }
        String text = line.replace("\r", "").replace("\n", "").stripLeading();
        if (text.isEmpty() || text.startsWith("#")) {
            return true;
        }
        String[] words = text.trim().split("\\s+");
        try {
            switch (words[0].toLowerCase(Locale.ROOT)) {
                case "join" -> server.joinPlayer(need(words, 1), words.length > 2 && words[2].equalsIgnoreCase("op"));
                case "quit" -> server.quitPlayer(player(need(words, 1)));
                case "op" -> {
                    Player player = player(need(words, 1));
                    player.setOp(true);
                    say("Made " + player.getName() + " a server operator");
                }
                case "grant" -> grant(words);
                case "cmd" -> command(words, text);
                case "console" -> server.dispatchCommand(server.getConsoleSender(), stripSlash(rest(text, 1)));
                case "tab" -> tab(words, text);
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "menu" -> menu(player(need(words, 1)));
                case "click" -> click(player(need(words, 1)), Integer.parseInt(need(words, 2)));
                case "close" -> close(player(need(words, 1)));
                case "swing" -> swing(player(need(words, 1)));
                case "hit" -> hit(player(need(words, 1)), words.length > 2 ? player(words[2]) : null);
                case "hold" -> hold(player(need(words, 1)), need(words, 2));
                case "move" -> move(words);
                case "world" -> {
                    World world = server.createWorld(need(words, 1));
                    say("Flat world '" + world.getName() + "' is ready");
                }
                case "target" -> target(player(need(words, 1)), player(need(words, 2)));
                case "entities" -> entities();
                case "player" -> playerInfo(player(need(words, 1)));
                case "placeholder" -> say(StandInPlugins.placeholders(player(need(words, 1)), rest(text, 2)));
                case "region" -> region(words);
                case "stop" -> stop();
                default -> help();
            }
        } catch (RuntimeException e) {
            say("Error: " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        return !stopped;
    }

    private void grant(String[] words) {
        Player player = player(need(words, 1));
        String permission = need(words, 2);
        boolean value = words.length <= 3 || Boolean.parseBoolean(words[3]);
        // Player.setPermission sets one permission value directly on the player. Bukkit's Player
        // has no such method; permissions are granted there through permission attachments.
        player.setPermission(permission, value);
        say(player.getName() + ": " + permission + " set to " + value);
    }

    private void command(String[] words, String text) {
        Player player = player(need(words, 1));
        String commandLine = stripSlash(rest(text, 2));
        say(player.getName() + " issued server command: /" + commandLine);
        server.dispatchCommand(player, commandLine);
    }

    private void tab(String[] words, String text) {
        Player player = player(need(words, 1));
        String partial = stripSlash(rest(text, 2));
        List<String> completions = server.tabComplete(player, partial);
        say("Completions for '/" + partial + "': " + (completions.isEmpty() ? "(none)" : String.join(", ", completions)));
    }

    /**
     * Runs ticks paced in real time: each one waits for the next 50 ms boundary of the clock.
     */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            long now = System.currentTimeMillis();
            long next = (now / TICK_MILLIS + 1) * TICK_MILLIS;
            try {
                Thread.sleep(next - now);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            // Ticks run only when a tick line asks for them. A Bukkit server's main loop instead
            // runs one tick about every 50 ms on its own.
            server.tick();
        }
        say("Ran " + count + " tick(s); server tick is " + server.getScheduler().getCurrentTick());
    }

    private void menu(Player player) {
        // Player.hasMenuOpen is not part of Bukkit's Player. In Bukkit a player always has an open
        // view, and when no menu is shown it is the crafting view of his own inventory.
        if (!player.hasMenuOpen()) {
            say(player.getName() + " has no menu open");
            return;
        }
        InventoryView view = player.getOpenInventory();
        Inventory top = view.getTopInventory();
        say("Menu '" + view.getTitle() + "' (" + top.getSize() + " slots) open for " + player.getName());
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) {
                say(slot + ": " + describe(item));
            }
        }
    }

    private void click(Player player, int rawSlot) {
        if (!player.hasMenuOpen()) {
            say(player.getName() + " has no menu open");
            return;
        }
        InventoryView view = player.getOpenInventory();
        if (rawSlot < 0 || rawSlot >= view.countSlots()) {
            say("Slot " + rawSlot + " is outside the menu (0-" + (view.countSlots() - 1) + ")");
            return;
        }
        // The click event is built from only the view and the raw slot. Bukkit's
        // InventoryClickEvent constructor also takes the slot type, the click type and the
        // inventory action.
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
        ItemStack current = event.getCurrentItem();
        say(player.getName() + " clicks slot " + rawSlot + " of '" + view.getTitle() + "': "
                + (current == null ? "empty" : describe(current)));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            say("Click on slot " + rawSlot + " was cancelled");
            return;
        }
        if (player.getOpenInventory() != view) {
            say("Click on slot " + rawSlot + " was not cancelled; the menu is no longer open");
            return;
        }
        Inventory clicked = event.getClickedInventory();
        int slot = event.getSlot();
        ItemStack cursor = view.getCursor();
        ItemStack inSlot = clicked.getItem(slot);
        clicked.setItem(slot, cursor);
        view.setCursor(inSlot);
        say("Click on slot " + rawSlot + " was not cancelled; cursor now holds "
                + (view.getCursor() == null ? "nothing" : describe(view.getCursor())));
    }

    private void close(Player player) {
        if (!player.hasMenuOpen()) {
            say(player.getName() + " has no menu open");
            return;
        }
        String title = player.getOpenInventory().getTitle();
        player.closeInventory();
        say(player.getName() + " closed '" + title + "'");
    }

    private boolean swing(Player player) {
        PlayerAnimationEvent event = new PlayerAnimationEvent(player, PlayerAnimationType.ARM_SWING);
        server.getPluginManager().callEvent(event);
        say(player.getName() + " swings" + (event.isCancelled() ? " (cancelled)" : ""));
        return !event.isCancelled();
    }

    /**
     * The player swings and attacks the given player, or the nearest other living entity in his world.
     */
    private void hit(Player player, Player other) {
        LivingEntity victim = other != null ? other : nearest(player, LivingEntity.class);
        if (victim == null) {
            say(player.getName() + " has nothing to hit");
            return;
        }
        swing(player);
        String name = server.describe(victim);
        EntityDamageEvent before = victim.getLastDamageCause();
        player.attack(victim);
        EntityDamageEvent after = victim.getLastDamageCause();
        if (after == before) {
            say(player.getName() + " hit " + name + ": no damage (cancelled); health " + health(victim));
        } else {
            say(String.format("%s hit %s for %.1f damage; health %s%s", player.getName(), name,
                    after.getFinalDamage(), health(victim), victim.isDead() ? " (dead)" : ""));
        }
    }

    private void hold(Player player, String materialName) {
        Material material = Material.valueOf(materialName.toUpperCase(Locale.ROOT));
        player.getInventory().setItemInMainHand(new ItemStack(material));
        say(player.getName() + " now holds " + material);
    }

    private void move(String[] words) {
        Player player = player(need(words, 1));
        World world = player.getWorld();
        if (words.length > 5) {
            world = server.getWorld(words[5]);
            if (world == null) {
                throw new IllegalArgumentException("No world named " + words[5]);
            }
        }
        float yaw = words.length > 6 ? Float.parseFloat(words[6]) : player.getLocation().getYaw();
        Location to = new Location(world, Double.parseDouble(need(words, 2)), Double.parseDouble(need(words, 3)),
                Double.parseDouble(need(words, 4)), yaw, 0f);
        player.teleport(to);
        say(player.getName() + " moved to " + position(player));
    }

    private void target(Player player, Player other) {
        Mob mob = nearest(player, Mob.class);
        if (mob == null) {
            say("No mob near " + player.getName());
            return;
        }
        mob.setTarget(other);
        say(server.describe(mob) + " told to target " + other.getName() + "; its target is "
                + (mob.getTarget() == null ? "none" : mob.getTarget().getName()));
    }

    private void entities() {
        List<Entity> all = new ArrayList<>();
        for (World world : server.getWorlds()) {
            all.addAll(world.getEntities());
        }
        say(all.size() + " entities");
        for (Entity entity : all) {
            StringBuilder line = new StringBuilder(server.describe(entity)).append(" at ").append(position(entity));
            if (entity instanceof LivingEntity living) {
                line.append(" health ").append(health(living));
            }
            if (entity instanceof Mob mob) {
                line.append(" target ").append(mob.getTarget() == null ? "none" : mob.getTarget().getName());
            }
            say(line.toString());
        }
    }

    private void playerInfo(Player player) {
        say(player.getName() + " at " + position(player) + String.format(" yaw %.1f", player.getLocation().getYaw())
                + " health " + health(player) + (player.isOp() ? " op" : "") + " holding "
                + player.getInventory().getItemInMainHand().getType() + " menu "
                + (player.hasMenuOpen() ? "'" + player.getOpenInventory().getTitle() + "'" : "none"));
    }

    private void region(String[] words) {
        World world = server.getWorld(need(words, 2));
        if (world == null) {
            throw new IllegalArgumentException("No world named " + words[2]);
        }
        int[] c = new int[6];
        for (int i = 0; i < 6; i++) {
            c[i] = Integer.parseInt(need(words, 3 + i));
        }
        StandInPlugins.denyRegion(world, words[1], c[0], c[1], c[2], c[3], c[4], c[5]);
        say("Region '" + words[1] + "' in " + world.getName() + " " + Arrays.toString(c) + " denies mob spawning");
    }

    private void stop() {
        say("Stopping the server");
        server.shutdown();
        stopped = true;
        say("Server stopped");
    }

    private void help() {
        say("Console lines: join <name> [op] | quit <name> | op <name> | grant <name> <perm> [true|false]");
        say("  cmd <name> <command line> | console <command line> | tab <name> <partial command line>");
        say("  tick [n] | menu <name> | click <name> <rawSlot> | close <name> | swing <name>");
        say("  hit <name> [otherPlayer] | hold <name> <MATERIAL> | move <name> <x> <y> <z> [world] [yaw]");
        say("  world <name> | target <name> <otherName> | entities | player <name>");
        say("  placeholder <name> <text> | region <id> <world> <x1> <y1> <z1> <x2> <y2> <z2> | stop");
    }

    // ===== helpers =====

    private void say(String message) {
        server.print("[Server] " + message);
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("No online player named " + name);
        }
        return player;
    }

    private <T extends Entity> T nearest(Player player, Class<T> type) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : player.getWorld().getEntities()) {
            if (entity != player && type.isInstance(entity) && entity.isValid()) {
                double distance = entity.getLocation().distanceSquared(player.getLocation());
                if (distance < best) {
                    best = distance;
                    nearest = type.cast(entity);
                }
            }
        }
        return nearest;
    }

    private static String need(String[] words, int index) {
        if (words.length <= index) {
            throw new IllegalArgumentException("Missing argument " + index + " of '" + words[0] + "' (type help)");
        }
        return words[index];
    }

    /**
     * The text after the first count words (spaces inside and at the end kept).
     */
    private static String rest(String text, int count) {
        int index = 0;
        for (int word = 0; word < count; word++) {
            while (index < text.length() && text.charAt(index) == ' ') {
                index++;
            }
            while (index < text.length() && text.charAt(index) != ' ') {
                index++;
            }
        }
        if (index < text.length()) {
            index++;
        }
        return text.substring(index);
    }

    private static String stripSlash(String commandLine) {
        return commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
    }

    private static String position(Entity entity) {
        Location at = entity.getLocation();
        return String.format("%s %.1f/%.1f/%.1f", at.getWorld().getName(), at.getX(), at.getY(), at.getZ());
    }

    private static String health(LivingEntity entity) {
        AttributeInstance max = entity.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        return String.format("%.1f/%.1f", entity.getHealth(), max == null ? 20.0 : max.getValue());
    }

    private static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType().name());
        if (item.getAmount() != 1) {
            text.append(" x").append(item.getAmount());
        }
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            text.append(" \"").append(Server.stripColor(meta.getDisplayName())).append('"');
        }
        if (meta != null && meta.hasLore()) {
            for (String line : meta.getLore()) {
                text.append(" | ").append(Server.stripColor(line));
            }
        }
        return text.toString();
    }

    /**
     * {@code <plugin jar or classes dir> [--dir server] [--with A,B]}; reads console lines from
     * stdin until "stop" or the end of input (which also stops the server).
     */
    public static void main(String[] args) throws IOException {
        File plugin = null;
        File dir = new File("server");
        List<String> with = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir") && i + 1 < args.length) {
                dir = new File(args[++i]);
            } else if (args[i].equals("--with") && i + 1 < args.length) {
                for (String name : args[++i].split(",")) {
                    if (!name.isBlank()) {
                        with.add(name.trim());
                    }
                }
            } else if (plugin == null) {
                plugin = new File(args[i]);
            } else {
                plugin = null;
                break;
            }
        }
        if (plugin == null) {
            System.err.println("Usage: java -jar standin-server.jar <plugin jar or classes dir> [--dir server] [--with PlaceholderAPI,Vault,WorldGuard]");
            System.exit(2);
            return;
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        ConsoleHost host = new ConsoleHost(dir, out);
        host.load(plugin, with);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean running = true;
        String line;
        while (running && (line = in.readLine()) != null) {
            out.println("> " + line);
            running = host.execute(line);
        }
        if (running) {
            host.execute("stop");
        }
        System.exit(0);
    }
}
