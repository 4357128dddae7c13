// Stand-in for the server API's configuration classes (not the real one), written from the callers.
package org.bukkit.configuration;

/**
 * A configuration kept in memory only.
 */
public class MemoryConfiguration extends MemorySection implements Configuration {

    private Configuration defaults;

    public MemoryConfiguration() {
        super(null, "");
    }

    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    public Configuration getDefaults() {
        return defaults;
    }
}
