// Stand-in for the server API's configuration classes (not the real one), written from the callers.
package org.bukkit.configuration;

import java.util.Set;

/**
 * A tree of values addressed by dotted paths, such as "bot.defaults.baby".
 */
public interface ConfigurationSection {

    /** @return the value at the path, or the default configuration's value, or null */
    Object get(String path);

    /** @return the value at the path, or def when there is none */
    Object get(String path, Object def);

    int getInt(String path, int def);

    double getDouble(String path, double def);

    boolean getBoolean(String path, boolean def);

    /** @return the keys of this section; with deep, also the dotted keys of every nested section */
    Set<String> getKeys(boolean deep);

    /** Sets the value at the path, creating the sections on the way; null removes it. */
    void set(String path, Object value);

    /** Creates an empty section at the path, replacing what was there. */
    ConfigurationSection createSection(String path);
}
