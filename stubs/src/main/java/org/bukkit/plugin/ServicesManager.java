// Stand-in for the server API (not the real Bukkit): services plug-ins offer each other.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Providers by service class; the highest priority provider is the registration.
 */
public class ServicesManager {

    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new LinkedHashMap<>();

    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        List<RegisteredServiceProvider<?>> registered = providers.computeIfAbsent(service, key -> new ArrayList<>());
        registered.add(new RegisteredServiceProvider<>(provider, priority, plugin));
        registered.sort(Comparator.comparing((RegisteredServiceProvider<?> r) -> r.getPriority()).reversed());
    }

    /**
     * The highest priority provider, or null when none is registered.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        List<RegisteredServiceProvider<?>> registered = providers.get(service);
        return registered == null || registered.isEmpty() ? null : (RegisteredServiceProvider<T>) registered.get(0);
    }

    public synchronized void unregisterAll(Plugin plugin) {
        for (List<RegisteredServiceProvider<?>> registered : providers.values()) {
            registered.removeIf(provider -> provider.getPlugin() == plugin);
        }
    }
}
