// Stand-in for the server API (not the real Bukkit): plug-ins, their listeners and permissions.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads, enables and disables plug-ins; passes events to the @EventHandler methods whose
 * parameter type accepts them, from NORMAL to MONITOR priority.
 */
public class PluginManager {

    private final Server server;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<RegisteredListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();

    /**
     * Server-side: made by the server.
     */
    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    /**
     * Server-side: adds a plug-in and declares its permissions.
     */
    public void loadPlugin(JavaPlugin plugin) {
        plugins.add(plugin);
        for (Permission permission : plugin.getDescription().getPermissions()) {
            try {
                addPermission(permission);
            } catch (IllegalArgumentException e) {
                server.getLogger().warning("Plugin " + plugin.getDescription().getFullName()
                        + " tried to register permission '" + permission.getName() + "' but it's already registered");
            }
        }
        plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
    }

    /**
     * Registers the plug-in's commands and calls onEnable; an exception there disables it again.
     */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        server.registerCommands(plugin);
        // No PluginEnableEvent is fired here, unlike Bukkit.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
            disablePlugin(plugin);
        }
    }

    /**
     * Calls onDisable, then cancels the plug-in's tasks and drops its services and listeners.
     */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
        }
        // No PluginDisableEvent is fired and plugin channels are not unregistered here, unlike
        // Bukkit.
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        listeners.removeIf(registered -> registered.plugin == plugin);
    }

    /**
     * Disables every plug-in, the last enabled first.
     */
    public void disablePlugins() {
        List<Plugin> reversed = new ArrayList<>(plugins);
        java.util.Collections.reverse(reversed);
        for (Plugin plugin : reversed) {
            disablePlugin(plugin);
        }
    }

    public Permission getPermission(String name) {
        synchronized (permissions) {
            return permissions.get(name.toLowerCase(Locale.ENGLISH));
        }
    }

    public Set<Permission> getPermissions() {
        synchronized (permissions) {
            return new LinkedHashSet<>(permissions.values());
        }
    }

    public void addPermission(Permission permission) {
        synchronized (permissions) {
            if (permissions.containsKey(permission.getName())) {
                throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined!");
            }
            permissions.put(permission.getName(), permission);
        }
    }

    /**
     * Registers every @EventHandler method (one Event parameter) of the listener.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>();
        for (Method method : listener.getClass().getMethods()) {
            methods.add(method);
        }
        for (Method method : listener.getClass().getDeclaredMethods()) {
            methods.add(method);
        }
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            // Bukkit also needs the event class, or a parent, to have a static getHandlerList and
            // throws IllegalPluginAccessException otherwise; this stub makes no such check.
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName()
                        + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString()
                        + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            listeners.add(new RegisteredListener(plugin, listener, method, method.getParameterTypes()[0],
                    handler.priority(), handler.ignoreCancelled()));
        }
    }

    /**
     * Passes the event to every matching handler; a handler's exception is logged, not thrown.
     */
    public void callEvent(Event event) {
        // No thread check is made; Bukkit throws IllegalStateException when a synchronous event is
        // fired off the main thread or an asynchronous one from it.
        List<RegisteredListener> matching = new ArrayList<>();
        for (RegisteredListener registered : listeners) {
            // Matching is by parameter type, so a handler for a parent type gets every subtype;
            // Bukkit dispatches through the event's own HandlerList, so a subtype that declares
            // its own list does not reach parent-type handlers.
            if (registered.eventType.isInstance(event)) {
                matching.add(registered);
            }
        }
        matching.sort(Comparator.comparing(registered -> registered.priority));
        for (RegisteredListener registered : matching) {
            if (!registered.plugin.isEnabled()) {
                continue;
            }
            if (registered.ignoreCancelled && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                registered.method.invoke(registered.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registered.plugin.getDescription().getFullName(), e.getCause());
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registered.plugin.getDescription().getFullName(), e);
            }
        }
    }

    /**
     * One handler method of a listener.
     */
    private static final class RegisteredListener {

        private final Plugin plugin;
        private final Listener listener;
        private final Method method;
        private final Class<?> eventType;
        private final EventPriority priority;
        private final boolean ignoreCancelled;

        private RegisteredListener(Plugin plugin, Listener listener, Method method, Class<?> eventType,
                                   EventPriority priority, boolean ignoreCancelled) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.eventType = eventType;
            this.priority = priority;
            this.ignoreCancelled = ignoreCancelled;
        }
    }
}
