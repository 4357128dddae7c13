// Stand-in for the server API's configuration classes (not the real one), written from the callers.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * A section whose values live in a map. Nested sections are MemorySections too. A value missing
 * here is looked up at the same full path in the root's defaults (for the getters without a def).
 */
public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();
    private final MemoryConfiguration root;
    private final String path;

    /**
     * @param root the root configuration, or null when this section is the root
     * @param path the full dotted path of this section ("" for the root)
     */
    protected MemorySection(MemoryConfiguration root, String path) {
        this.root = root != null ? root : (MemoryConfiguration) this;
        this.path = path;
    }

    @Override
    public Object get(String path) {
        Object value = get(path, null);
        if (value == null) {
            Configuration defaults = root.getDefaults();
            if (defaults != null) {
                value = defaults.get(fullPath(path));
            }
        }
        return value;
    }

    @Override
    public Object get(String path, Object def) {
        // An empty path gives def in this stub, because splitting "" leaves one empty key that is
        // never stored; Bukkit's MemorySection returns the section itself for an empty path. The
        // separator here is always a dot, where Bukkit takes it from the root configuration's
        // options.
        String[] keys = path.split("\\.");
        MemorySection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                return def;
            }
            section = (MemorySection) child;
        }
        Object value = section.map.get(keys[keys.length - 1]);
        return value != null ? value : def;
    }

    public String getString(String path, String def) {
        return toText(get(path, null), def);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path, null);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        Object value = get(path, null);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, null);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object element : list) {
                String text = toText(element, null);
                if (text != null) {
                    result.add(text);
                }
            }
        }
        return result;
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String key : ((MemorySection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    @Override
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        MemorySection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = new MemorySection(root, section.fullPath(keys[i]));
                section.map.put(keys[i], child);
            }
            section = (MemorySection) child;
        }
        if (value == null) {
            section.map.remove(keys[keys.length - 1]);
        } else {
            section.map.put(keys[keys.length - 1], value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection(root, fullPath(path));
        set(path, section);
        return section;
    }

    private String fullPath(String key) {
        return path.isEmpty() ? key : path + "." + key;
    }

    /** Scalars as text (numbers and booleans too); anything else gives def. */
    private static String toText(Object value, String def) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return value.toString();
        }
        return def;
    }
}
