// Stand-in for the server API (not the real Bukkit): one provider of a service.
package org.bukkit.plugin;

/**
 * A provider registered for a service class.
 */
public class RegisteredServiceProvider<T> {

    private final Plugin plugin;
    private final T provider;
    private final ServicePriority priority;

    public RegisteredServiceProvider(T provider, ServicePriority priority, Plugin plugin) {
        this.plugin = plugin;
        this.provider = provider;
        this.priority = priority;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public T getProvider() {
        return provider;
    }

    public ServicePriority getPriority() {
        return priority;
    }
}
