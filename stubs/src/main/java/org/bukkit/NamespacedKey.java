// Stand-in for the server API (not the real Bukkit): a namespace:key identifier.
package org.bukkit;

import java.util.Locale;

/**
 * A "namespace:key" identifier.
 */
public final class NamespacedKey {

    private final String namespace;
    private final String key;

    /**
     * @deprecated as in Bukkit; plug-ins should pass themselves instead of a namespace string
     */
    @Deprecated
    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + key.hashCode();
    }
}
