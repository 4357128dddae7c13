// Stand-in for the server API's configuration classes (not the real one), written from the callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration in YAML (block style). A {@link ConfigurationSerializable} value is written as a
 * map whose first key "==" names its class; on load such a map is turned back into the value by
 * that class's {@code public static deserialize(Map<String, Object>)}.
 */
public class YamlConfiguration extends FileConfiguration {


    /** Key holding the class name of a serialized value. */
    private static final String TYPE_KEY = "==";

    public String saveToString() {
        Map<?, ?> values = (Map<?, ?>) toYaml(this);
        return values.isEmpty() ? "" : yaml().dump(values);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        if (loaded != null && !(loaded instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map.");
        }

        for (String key : getKeys(false)) {
            set(key, null);
        }
        if (loaded != null) {
            fill(this, (Map<?, ?>) loaded);
        }
    }

    /**
     * Loads the file. A missing file gives an empty configuration; a file that cannot be read is
     * logged and also gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // Nothing to load yet.
        } catch (IOException | InvalidConfigurationException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    /** Loads from the reader; text that cannot be read is logged and gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }

    private static Yaml yaml() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setIndent(2);
        LoaderOptions loader = new LoaderOptions();
        return new Yaml(new SafeConstructor(loader), new Representer(dumper), dumper, loader);
    }

    /** Puts the parsed map into the section; plain nested maps become sections. */
    private static void fill(ConfigurationSection section, Map<?, ?> values) throws InvalidConfigurationException {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(TYPE_KEY)) {
                fill(section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, fromYaml(value));
            }
        }
    }

    /** Parsed value to stored value: maps with "==" become their objects, inside maps and lists too. */
    private static Object fromYaml(Object value) throws InvalidConfigurationException {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
            }
            return map.containsKey(TYPE_KEY) ? deserialize(map) : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(fromYaml(element));
            }
            return list;
        }
        return value;
    }

    private static Object deserialize(Map<String, Object> map) throws InvalidConfigurationException {
        String name = String.valueOf(map.get(TYPE_KEY));
        try {
            Method method = Class.forName(name).getMethod("deserialize", Map.class);
            return method.invoke(null, map);
        } catch (ReflectiveOperationException e) {
            throw new InvalidConfigurationException("Cannot deserialize " + name, e);
        }
    }

    /** Stored value to plain maps, lists and scalars for the dumper. */
    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection) {
            ConfigurationSection section = (ConfigurationSection) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : section.getKeys(false)) {
                map.put(key, toYaml(section.get(key, null)));
            }
            return map;
        }
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(TYPE_KEY, value.getClass().getName());
            for (Map.Entry<String, Object> entry : ((ConfigurationSerializable) value).serialize().entrySet()) {
                map.put(entry.getKey(), toYaml(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toYaml(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(toYaml(element));
            }
            return list;
        }
        return value;
    }
}
