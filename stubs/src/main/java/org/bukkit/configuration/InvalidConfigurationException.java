// Stand-in for the server API's configuration classes (not the real one), written from the callers.
package org.bukkit.configuration;

/**
 * Thrown when configuration text cannot be read.
 */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
