// Stand-in for the server API (not the real Bukkit): a loaded plug-in.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * A plug-in as the server sees it (JavaPlugin is the implementation).
 */
public interface Plugin {

    String getName();

    PluginDescriptionFile getDescription();

    Server getServer();

    Logger getLogger();

    boolean isEnabled();
}
