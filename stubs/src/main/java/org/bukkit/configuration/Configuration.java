// Stand-in for the server API's configuration classes (not the real one), written from the callers.
package org.bukkit.configuration;

/**
 * The root section of a configuration. A value missing here is looked up in the defaults.
 */
public interface Configuration extends ConfigurationSection {
}
