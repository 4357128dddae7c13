// Stand-in for the server API (not the real Bukkit): the contents of a plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/**
 * name, version, main, author(s), commands and permissions of a plugin.yml (read with SnakeYAML).
 */
public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors = new ArrayList<>();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    /**
     * Reads a plugin.yml; IllegalArgumentException when name, version or main is missing.
     */
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map<?, ?> map)) {
            // Errors here are IllegalArgumentException, where Bukkit throws its checked
            // InvalidDescriptionException.
            throw new IllegalArgumentException("plugin.yml is not a map");
        }
        // The name is kept as written; Bukkit also checks its characters and turns spaces into
        // underscores.
        this.name = required(map, "name");
        this.version = required(map, "version");
        this.main = required(map, "main");
        if (map.get("author") != null) {
            authors.add(String.valueOf(map.get("author")));
        }
        authors.addAll(strings(map.get("authors")));
        // Fields other than name, version, main, author(s), commands and permissions (depend,
        // softdepend, api-version and others) are not read here, unlike Bukkit.
        if (map.get("commands") instanceof Map<?, ?> commandMap) {
            for (Map.Entry<?, ?> entry : commandMap.entrySet()) {
                Map<String, Object> values = new LinkedHashMap<>();
                if (entry.getValue() instanceof Map<?, ?> commandValues) {
                    commandValues.forEach((key, value) -> values.put(String.valueOf(key), value));
                }
                commands.put(String.valueOf(entry.getKey()), values);
            }
        }
        PermissionDefault fallback = map.get("default-permission") == null ? PermissionDefault.OP
                : PermissionDefault.getByName(String.valueOf(map.get("default-permission")));
        if (map.get("permissions") instanceof Map<?, ?> permissionMap) {
            for (Map.Entry<?, ?> entry : permissionMap.entrySet()) {
                permissions.add(permission(String.valueOf(entry.getKey()), entry.getValue(), fallback));
            }
        }
    }

    /**
     * Server-side: the description the host gives a built-in stand-in plug-in.
     */
    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    private static String required(Map<?, ?> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            throw new IllegalArgumentException(key + " is not defined");
        }
        return String.valueOf(value);
    }

    private static List<String> strings(Object value) {
        List<String> list = new ArrayList<>();
        if (value instanceof List<?> values) {
            values.forEach(item -> list.add(String.valueOf(item)));
        } else if (value != null) {
            list.add(String.valueOf(value));
        }
        return list;
    }

    private static Permission permission(String node, Object value, PermissionDefault fallback) {
        PermissionDefault def = fallback;
        Map<String, Boolean> children = new LinkedHashMap<>();
        if (value instanceof Map<?, ?> values) {
            if (values.get("default") != null) {
                PermissionDefault parsed = PermissionDefault.getByName(String.valueOf(values.get("default")));
                if (parsed == null) {
                    throw new IllegalArgumentException("'default' key of permission " + node + " is invalid");
                }
                def = parsed;
            }
            Object childValue = values.get("children");
            if (childValue instanceof Map<?, ?> childMap) {
                // Any child value other than true reads as false, and a nested child map is not
                // declared as a permission; Bukkit accepts booleans or nested permission maps and
                // rejects other values.
                childMap.forEach((child, granted) -> children.put(String.valueOf(child),
                        Boolean.parseBoolean(String.valueOf(granted))));
            } else if (childValue instanceof List<?> childList) {
                childList.forEach(child -> children.put(String.valueOf(child), true));
            }
        }
        return new Permission(node, def, children);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return Collections.unmodifiableList(authors);
    }

    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }

    public List<Permission> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    /**
     * "Name vVersion".
     */
    public String getFullName() {
        return name + " v" + version;
    }
}
