// Stand-in for the server API's configuration classes (not the real one), written from the callers.
package org.bukkit.configuration.serialization;

import java.util.Map;

/**
 * A value that a configuration stores as a map. The implementing class also has
 * {@code public static X deserialize(Map<String, Object>)}, which turns the map back into the value.
 */
public interface ConfigurationSerializable {

    /**
     * @return the fields of this value; the configuration adds the "==" key with the class name
     */
    Map<String, Object> serialize();
}
