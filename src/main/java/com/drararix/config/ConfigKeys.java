/*
 * Holds the dotted YAML paths of config.yml as string constants, grouped by section. ConfigManager
 * and WorldManager read the same paths as string literals rather than through these constants, so
 * renaming a key here changes neither reader; the literals must be edited to match.
 */
package com.drararix.config;

/**
 * Constants for config keys to avoid typos
 */
public class ConfigKeys {

    // Bot settings
    public static final String BOT_ATTACK_COOLDOWN = "bot.defaults.attack-cooldown";
    public static final String BOT_NAME_FORMAT = "bot.defaults.name-format";
    public static final String BOT_BABY = "bot.defaults.baby";
    public static final String BOT_FALL_DAMAGE = "bot.defaults.fall-damage";
    public static final String AUTO_SPAWN_ENABLED = "bot.auto-spawn.enabled";
    public static final String AUTO_SPAWN_NOTIFY = "bot.auto-spawn.notify";
    public static final String BOT_AUTO_RESPAWN = "bot.auto-respawn.enabled";
    /**
     * Read as a count of server ticks; ConfigManager falls back to 60 when the path is missing.
     */
    public static final String BOT_RESPAWN_DELAY = "bot.auto-respawn.delay-ticks";

    // Message settings
    public static final String WELCOME_MESSAGE_ENABLED = "messages.welcome-enabled";
    public static final String SHOW_SETTINGS_ON_JOIN = "messages.show-settings-on-join";
    public static final String TUTORIAL_ENABLED = "messages.tutorial-enabled";

    // Combat mechanics
    public static final String KNOCKBACK_MULTIPLIER = "combat.knockback.multiplier";
    public static final String SHIELD_RECOVERY_NOTIFY = "combat.shield.recovery-notify";

    // World settings
    public static final String WORLD_MODE = "worlds.mode";
    public static final String WORLD_LIST = "worlds.list";

    // Debug settings
    public static final String DEBUG_MODE = "debug.enabled";

    // Data settings
    public static final String DATA_AUTO_SAVE_INTERVAL = "data.auto-save-interval";

    // Limits
    public static final String MAX_BOTS_PER_PLAYER = "limits.max-bots-per-player";
    public static final String MAX_BOTS_GLOBAL = "limits.max-bots-global";

    /**
     * Private so the class is never instantiated; it only carries constants.
     */
    private ConfigKeys() {
        // Utility class
    }
}
