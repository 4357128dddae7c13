// Stand-in for the server API (not the real Bukkit): the logger of a plug-in.
package org.bukkit.plugin;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Prints records as "[LEVEL] [PluginName] message" through the server.
 */
public class PluginLogger extends Logger {

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        setUseParentHandlers(false);
        setLevel(Level.INFO);
        addHandler(context.getServer().createLogHandler(context.getDescription().getName()));
    }
}
