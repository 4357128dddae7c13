// Stand-in for the server API (not the real Bukkit): permission checks of a player or the console.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.bukkit.plugin.PluginManager;

/**
 * Works out a permission: explicit settings win; else the declared defaults (true, false, op,
 * not op) of every loaded plugin.yml apply; a set or defaulted node passes its value on to its
 * children. An undeclared node is held only by operators.
 */
public class PermissibleBase {

    private final PluginManager pluginManager;
    private final BooleanSupplier op;
    private final Map<String, Boolean> settings = new LinkedHashMap<>();

    public PermissibleBase(PluginManager pluginManager, BooleanSupplier op) {
        this.pluginManager = pluginManager;
        this.op = op;
    }

    /**
     * Server-side: an explicit grant (true) or denial (false) from the console.
     */
    public void setPermission(String name, boolean value) {
        settings.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    /**
     * The nodes granted (set to true) from the console, in the order they were first set.
     */
    public Set<String> getEffectivePermissions() {
        Set<String> granted = new LinkedHashSet<>();
        settings.forEach((node, value) -> {
            if (value) {
                granted.add(node);
            }
        });
        return granted;
    }

    public boolean hasPermission(String name) {
        String node = name.toLowerCase(Locale.ENGLISH);
        boolean isOp = op.getAsBoolean();
        Map<String, Boolean> effective = new HashMap<>();
        for (Permission permission : pluginManager.getPermissions()) {
            if (permission.getDefault().getValue(isOp)) {
                assign(permission.getName(), true, effective, new HashSet<>());
            }
        }
        settings.forEach((setting, value) -> assign(setting, value, effective, new HashSet<>()));
        Boolean value = effective.get(node);
        if (value != null) {
            return value;
        }
        Permission declared = pluginManager.getPermission(node);
        return declared != null ? declared.getDefault().getValue(isOp) : isOp;
    }

    private void assign(String node, boolean value, Map<String, Boolean> effective, Set<String> seen) {
        effective.put(node, value);
        Permission permission = pluginManager.getPermission(node);
        if (permission == null || !seen.add(node)) {
            return;
        }
        permission.getChildren().forEach((child, childValue) -> assign(child, childValue == value, effective, seen));
    }
}
