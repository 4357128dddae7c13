package com.drararix.config;

import com.drararix.DraraRix;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Manages player messages from messages.yml
 */
public class MessageManager {
    
    private final DraraRix plugin;
    private FileConfiguration messages;
    
    public MessageManager(DraraRix plugin) {
        this.plugin = plugin;
        load();
    }
    
    /**
     * Read messages.yml from the plugin's data folder
     */
    private void load() {
        File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }
    
    /**
     * Reload messages from file
     */
    public void reload() {
        load();
    }
    
    /**
     * Get a message with its colour codes translated, without the prefix. A key missing from the
     * file comes back as the key itself.
     */
    public String getMessage(String key) {
        return colorize(messages.getString(key, key));
    }
    
    /**
     * Send a prefixed message. Replacements come in pairs of placeholder and value, for example
     * sendMessage(player, "reach.changed", "{reach}", "4.0"), and are applied in order.
     */
    public void sendMessage(Player player, String key, String... replacements) {
        String text = colorize(messages.getString("prefix", "")) + getMessage(key);
        
        // Values are inserted after the colour codes are translated, so '&' in player input is
        // left as typed. An odd trailing placeholder without a value is ignored.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        
        player.sendMessage(text);
    }
    
    /**
     * Translate '&' colour and format codes to '§'
     */
    private String colorize(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
