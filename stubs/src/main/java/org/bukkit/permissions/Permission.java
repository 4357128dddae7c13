// Stand-in for the server API (not the real Bukkit): a permission declared in a plugin.yml.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A declared permission node with its default and its children (child -> value given when this
 * node is true; the opposite when it is false).
 */
public class Permission {

    private final String name;
    private final PermissionDefault defaultValue;
    private final Map<String, Boolean> children;

    public Permission(String name, PermissionDefault defaultValue, Map<String, Boolean> children) {
        this.name = name.toLowerCase(Locale.ENGLISH);
        this.defaultValue = defaultValue;
        this.children = new LinkedHashMap<>();
        children.forEach((child, value) -> this.children.put(child.toLowerCase(Locale.ENGLISH), value));
    }

    public String getName() {
        return name;
    }

    public PermissionDefault getDefault() {
        return defaultValue;
    }

    public Map<String, Boolean> getChildren() {
        return children;
    }
}
