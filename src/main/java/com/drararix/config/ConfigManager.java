/*
 * Gives typed read access to the plugin's config.yml, with each getter supplying its own fallback
 * when a path is missing. It keeps the FileConfiguration and a WorldManager built from it. reload
 * re-reads the file and swaps both, so getters see new values on their next call. World checks are
 * delegated to WorldManager, and the generic getters pass any path straight through.
 */
package com.drararix.config;

import com.drararix.DraraRix;

import java.util.List;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Manages plugin configuration from config.yml
 */
public class ConfigManager {

    private final DraraRix plugin;
    /**
     * Not final because reload replaces it; every getter reads through this field on each call, so
     * no value is cached here.
     */
    private FileConfiguration config;
    /**
     * Rebuilt on reload, so edits made at runtime through addWorld, removeWorld or setMode on the
     * old instance are lost. References obtained from getWorldManager before a reload keep
     * pointing at the old instance.
     */
    private WorldManager worldManager;

    public ConfigManager(DraraRix plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
        this.worldManager = new WorldManager(plugin, config);
    }

    /**
     * Reload configuration from file
     */
    public void reload() {
        // reloadConfig makes Bukkit read the file again; getConfig is fetched afterwards so the
        // field refers to the freshly loaded configuration, and the WorldManager is then rebuilt
        // from it.
        plugin.reloadConfig();
        this.config = plugin.getConfig();
        this.worldManager = new WorldManager(plugin, config);
    }

    // ========== Bot Settings ==========

    public int getAttackCooldown() {
        // Bukkit returns the default when the path is missing or its value is not a number, so a
        // mistyped value in config.yml yields 10.
        return config.getInt("bot.defaults.attack-cooldown", 10);
    }

    public String getBotNameFormat() {
        return config.getString("bot.defaults.name-format", "§6{player}'s Bot");
    }

    public boolean isBabyBot() {
        return config.getBoolean("bot.defaults.baby", false);
    }

    public boolean isBotFallDamageEnabled() {
        return config.getBoolean("bot.defaults.fall-damage", false);
    }

    public boolean isAutoSpawnEnabled() {
        return config.getBoolean("bot.auto-spawn.enabled", false);
    }

    public boolean isAutoSpawnNotifyEnabled() {
        return config.getBoolean("bot.auto-spawn.notify", true);
    }

    public boolean isBotAutoRespawn() {
        return config.getBoolean("bot.auto-respawn.enabled", true);
    }

    public int getBotRespawnDelay() {
        // Ticks; the default of 60 is three seconds at the standard 20 ticks per second.
        return config.getInt("bot.auto-respawn.delay-ticks", 60);
    }

    // ========== Message Settings ==========

    public boolean isWelcomeMessageEnabled() {
        return config.getBoolean("messages.welcome-enabled", true);
    }

    public boolean isShowSettingsOnJoin() {
        return config.getBoolean("messages.show-settings-on-join", true);
    }

    public boolean isTutorialEnabled() {
        return config.getBoolean("messages.tutorial-enabled", true);
    }

    // ========== Combat Settings ==========

    public double getKnockbackMultiplier() {
        return config.getDouble("combat.knockback.multiplier", 1.0);
    }

    public boolean isShieldRecoveryNotifyEnabled() {
        return config.getBoolean("combat.shield.recovery-notify", false);
    }

    // ========== World Settings ==========

    public boolean isWorldAllowed(World world) {
        // A null world is never allowed; otherwise the answer depends on the mode and list loaded
        // at construction or at the last reload.
        return worldManager.isWorldAllowed(world);
    }

    public WorldManager getWorldManager() {
        return worldManager;
    }

    // ========== Debug Settings ==========

    public boolean isDebugMode() {
        return config.getBoolean("debug.enabled", false);
    }

    // ========== Data Settings ==========

    public int getDataAutoSaveInterval() {
        return config.getInt("data.auto-save-interval", 300);
    }

    // ========== Limits ==========

    public int getMaxBotsPerPlayer() {
        return config.getInt("limits.max-bots-per-player", 1);
    }

    public int getMaxBotsGlobal() {
        return config.getInt("limits.max-bots-global", 100);
    }

    // ========== Generic Getters ==========

    public Object get(String path) {
        // Returns the raw stored object without conversion; callers must check and cast the type
        // themselves.
        return config.get(path);
    }

    public String getString(String path, String def) {
        return config.getString(path, def);
    }

    public int getInt(String path, int def) {
        return config.getInt(path, def);
    }

    public double getDouble(String path, double def) {
        return config.getDouble(path, def);
    }

    public boolean getBoolean(String path, boolean def) {
        return config.getBoolean(path, def);
    }

    public List<String> getStringList(String path) {
        // An absent path gives an empty list rather than null.
        return config.getStringList(path);
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
