/*
 * Runs the plugin's life cycle on the server. onEnable checks the server version, writes default
 * files, builds the config, message and difficulty managers, then the other managers, then
 * optional hooks, listeners and commands, in that order. Only a run with no exception sets
 * successfullyEnabled, and onDisable checks that flag before removing bots, saving player data and
 * shutting the cache. Other code reaches the managers through the static instance and the getters,
 * and reloadPlugin re-reads configuration on a running plugin.
 */
package com.drararix;

import com.drararix.bot.BotManager;
import com.drararix.bot.BotRegistry;
import com.drararix.commands.CommandManager;
import com.drararix.config.ConfigManager;
import com.drararix.config.MessageManager;
import com.drararix.data.PlayerDataManager;
import com.drararix.data.cache.CacheManager;
import com.drararix.difficulty.DifficultyManager;
import com.drararix.gui.GuiManager;
import com.drararix.hooks.PlaceholderAPIHook;
import com.drararix.hooks.VaultHook;
import com.drararix.hooks.WorldGuardHook;
import com.drararix.listeners.BotCombatListener;
import com.drararix.listeners.BotDeathListener;
import com.drararix.listeners.BotTargetListener;
import com.drararix.listeners.GuiListener;
import com.drararix.listeners.PlayerJoinListener;
import com.drararix.listeners.PlayerQuitListener;
import com.drararix.listeners.ShieldListener;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for DraraRix
 * An advanced PvP practice bot plugin
 */
public class DraraRix extends JavaPlugin {
    
    // Singleton instance
    private static DraraRix instance;
    
    // Managers
    private BotManager botManager;
    private BotRegistry botRegistry;
    private ConfigManager configManager;
    private MessageManager messageManager;
    private DifficultyManager difficultyManager;
    private PlayerDataManager playerDataManager;
    private CommandManager commandManager;
    private GuiManager guiManager;
    private CacheManager cacheManager;
    
    // Hooks
    private PlaceholderAPIHook placeholderAPIHook;
    /**
     * Assigned as soon as Vault is enabled, even if setupPermissions then fails, so a non-null
     * value does not mean permissions work; hasVault checks both.
     */
    private VaultHook vaultHook;
    /**
     * Like vaultHook, set whenever WorldGuard is enabled and constructs without throwing, whatever
     * isEnabled reports.
     */
    private WorldGuardHook worldGuardHook;
    
    // Enable state
    private boolean successfullyEnabled = false;
    
    /**
     * The order of steps matters: managers are built before hooks, listeners and commands, so
     * those can fetch the managers through the getters while they are set up.
     */
    @Override
    public void onEnable() {
        // Start load timer
        long startTime = System.currentTimeMillis();
        
        // Set first so getInstance already returns this plugin while the managers and listeners
        // below are being constructed.
        instance = this;
        
        // Display banner
        logBanner();
        
        // Check server compatibility
        if (!checkServerCompatibility()) {
            // successfullyEnabled is still false here, so the onDisable that follows disabling
            // returns at its guard and does no shutdown work.
            getLogger().severe("Incompatible server version! Plugin disabled.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        
        // Any exception from these five steps skips the rest and lands in the catch below;
        // managers created before the failure stay assigned, but the flag stays false.
        try {
            // Initialize configurations
            initializeConfigs();
            
            // Initialize managers
            initializeManagers();
            
            // Initialize hooks
            initializeHooks();
            
            // Register listeners
            registerListeners();
            
            // Register commands
            registerCommands();
            
            // Mark as successfully enabled
            successfullyEnabled = true;
            
            // Calculate load time
            long loadTime = System.currentTimeMillis() - startTime;
            
            // Log success
            getLogger().info("§a✓ Successfully enabled in " + loadTime + "ms!");
            // Version and authors come from the plugin description that Bukkit loads for this
            // plugin.
            getLogger().info("§aVersion: " + getDescription().getVersion());
            getLogger().info("§aAuthors: " + getDescription().getAuthors());
            // Logged as a fixed 0 rather than read from the registry.
            getLogger().info("§aActive bots: 0");
            
            // Show feature summary
            logFeatureSummary();
            
        } catch (Exception e) {
            // Disabling here also runs onDisable, which returns early because the flag was never
            // set.
            getLogger().log(Level.SEVERE, "Failed to enable plugin!", e);
            getServer().getPluginManager().disablePlugin(this);
        }
    }
    
    /**
     * Shutdown runs bots, then player data, then cache, each skipped if its manager is null.
     */
    @Override
    public void onDisable() {
        // Stops cleanup after a failed or aborted enable, where some managers may never have been
        // created.
        if (!successfullyEnabled) {
            getLogger().warning("Plugin was not successfully enabled, skipping shutdown procedures.");
            return;
        }
        
        getLogger().info("Shutting down DraraRix...");
        
        try {
            // Store bot count before clearing
            int botCount = botRegistry != null ? botRegistry.getActiveBotCount() : 0;
            
            // Remove all bots
            if (botManager != null) {
                // botCount was read before this call, so the log reports how many bots were active
                // before removal.
                botManager.removeAllBots();
                getLogger().info("Removed " + botCount + " active bots.");
            }
            
            // Save player data
            if (playerDataManager != null) {
                // The periodic save is stopped before the final full save, so the full save comes
                // after any scheduled saving has been turned off.
                playerDataManager.stopAutoSave();
                playerDataManager.saveAllData();
                getLogger().info("Player data saved successfully.");
            }
            
            // Shutdown cache
            if (cacheManager != null) {
                // The cache is shut down last, after bots are removed and data saved.
                cacheManager.shutdown();
                getLogger().info("Cache manager shutdown successfully.");
            }
            
            getLogger().info("§cDraraRix disabled successfully.");
            
        } catch (Exception e) {
            // One try covers all steps, so an exception stops the steps after it; for example, a
            // throw from removeAllBots means player data is not saved in this run.
            getLogger().log(Level.SEVERE, "Error during plugin shutdown!", e);
        }
    }
    
    /**
     * Initialize configuration files
     */
    private void initializeConfigs() {
        // Must finish before initializeManagers, since the config, message and difficulty managers
        // are created here.
        getLogger().info("Loading configuration files...");
        
        // Create plugin data folder
        if (!getDataFolder().exists()) {
            // The result of mkdirs is not checked; a failure would show up when the files below
            // are written.
            getDataFolder().mkdirs();
        }
        
        // Save default configs
        saveDefaultConfig();
        
        // saveResource with replace false would log a warning if the file already exists, so the
        // existence check keeps a normal restart quiet and never overwrites edited files.
        if (!new File(getDataFolder(), "messages.yml").exists()) {
            saveResource("messages.yml", false);
        }
        
        if (!new File(getDataFolder(), "difficulties.yml").exists()) {
            saveResource("difficulties.yml", false);
        }
        
        // Initialize managers
        configManager = new ConfigManager(this);
        // Created after the default files are copied, so messages.yml and difficulties.yml are on
        // disk by the time these constructors run.
        messageManager = new MessageManager(this);
        difficultyManager = new DifficultyManager(this);
        
        getLogger().info("§a✓ Configuration loaded successfully.");
    }
    
    /**
     * Initialize manager instances
     */
    private void initializeManagers() {
        // The registry and player data manager are built before the bot manager, and the command
        // manager last, after every manager it could reach through the getters.
        getLogger().info("Initializing managers...");
        
        // Initialize bot registry
        botRegistry = new BotRegistry(this);
        
        // Initialize player data manager
        playerDataManager = new PlayerDataManager(this);
        
        // Initialize bot manager
        botManager = new BotManager(this);
        
        // Initialize GUI manager
        guiManager = new GuiManager(this);
        
        // Initialize cache manager
        cacheManager = new CacheManager(this);
        
        // Initialize command manager
        commandManager = new CommandManager(this);
        
        getLogger().info("§a✓ Managers initialized successfully.");
    }
    
    /**
     * Register event listeners
     */
    private void registerListeners() {
        getLogger().info("Registering event listeners...");
        
        // Every listener is registered with this plugin as owner, so Bukkit unregisters them when
        // the plugin is disabled.
        PluginManager pm = getServer().getPluginManager();
        
        // Register bot-related listeners
        pm.registerEvents(new BotCombatListener(this), this);
        pm.registerEvents(new BotDeathListener(this), this);
        pm.registerEvents(new ShieldListener(this), this);
        
        // Register player-related listeners
        pm.registerEvents(new PlayerJoinListener(this), this);
        pm.registerEvents(new PlayerQuitListener(this), this);
        
        // Register bot target listener
        pm.registerEvents(new BotTargetListener(this), this);
        
        // Register GUI listener
        pm.registerEvents(new GuiListener(this), this);
        
        // The count is written by hand and matches the seven registerEvents calls above; change it
        // when adding or removing a listener.
        getLogger().info("§a✓ 7 event listeners registered successfully.");
    }
    
    /**
     * Register commands
     */
    private void registerCommands() {
        getLogger().info("Registering commands...");
        // Relies on commandManager having been created in initializeManagers; calling this earlier
        // would throw a NullPointerException.
        commandManager.registerCommands();
        getLogger().info("§a✓ Commands registered successfully.");
    }
    
    /**
     * Initialize optional plugin hooks
     */
    private void initializeHooks() {
        // Each hook is tried only when its plugin is enabled, and a failure in one is logged
        // without stopping the others or the enable.
        getLogger().info("Checking for optional dependencies...");
        
        // Counts hooks that reported success; e.g. PlaceholderAPI registered and Vault failing
        // setupPermissions gives 1.
        int hooksEnabled = 0;
        
        // PlaceholderAPI
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            try {
                // Assigned only once register() succeeds, so hasPlaceholderAPI reports a registered
                // expansion.
                PlaceholderAPIHook hook = new PlaceholderAPIHook(this);
                if (hook.register()) {
                    placeholderAPIHook = hook;
                    getLogger().info("§a✓ Hooked into PlaceholderAPI!");
                    hooksEnabled++;
                }
            } catch (Exception e) {
                // Only the exception message is logged, and enabling continues without the hook.
                getLogger().warning("Failed to hook into PlaceholderAPI: " + e.getMessage());
            }
        }
        
        // Vault
        if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            try {
                // The field is set before setupPermissions is checked, so it keeps the object even
                // when that call returns false.
                vaultHook = new VaultHook(this);
                if (vaultHook.setupPermissions()) {
                    getLogger().info("§a✓ Hooked into Vault!");
                    hooksEnabled++;
                }
            } catch (Exception e) {
                getLogger().warning("Failed to hook into Vault: " + e.getMessage());
            }
        }
        
        // WorldGuard
        if (Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
            try {
                worldGuardHook = new WorldGuardHook(this);
                // Only a true result counts toward hooksEnabled; a false one leaves the hook
                // object in place without a log line.
                if (worldGuardHook.isEnabled()) {
                    getLogger().info("§a✓ Hooked into WorldGuard!");
                    hooksEnabled++;
                }
            } catch (Exception e) {
                getLogger().warning("Failed to hook into WorldGuard: " + e.getMessage());
            }
        }
        
        // Zero is a normal outcome, since all three plugins are optional.
        if (hooksEnabled == 0) {
            getLogger().info("§7No optional dependencies found (this is okay!)");
        } else {
            getLogger().info("§a✓ " + hooksEnabled + " optional hook(s) enabled.");
        }
    }
    
    /**
     * Check server compatibility
     */
    private boolean checkServerCompatibility() {
        // Returns false only for the Minecraft version; the server brand check merely warns.
        String version = Bukkit.getVersion();
        
        // Check if running on Paper or Spigot
        if (!version.contains("Paper") && !version.contains("Spigot")) {
            // The brand test is a plain substring search on Bukkit.getVersion(), and missing both
            // names leads only to warnings.
            getLogger().warning("§eThis plugin is designed for Paper/Spigot servers.");
            getLogger().warning("§eOther platforms may have issues.");
        }
        
        // Check Minecraft version (1.20.x - 1.21.x)
        String mcVersion = Bukkit.getBukkitVersion().split("-")[0];
        // Takes the part before the first hyphen of the Bukkit version, e.g.
        // "1.21.1-R0.1-SNAPSHOT" gives "1.21.1", which starts with "1.21" and passes.
        if (mcVersion.startsWith("1.21")) {
            getLogger().info("§a✓ Compatible with Minecraft " + mcVersion);
            return true;
        }
        
        // A 1.20 prefix, e.g. "1.20.4", is accepted but logs three warnings.
        if (mcVersion.startsWith("1.20")) {
            getLogger().warning("§eRunning on Minecraft " + mcVersion);
            getLogger().warning("§eRecommended version: 1.21.x");
            getLogger().warning("§eSome features may not work correctly.");
            return true;
        }
        
        // Any other prefix, e.g. "1.19.4", fails, and onEnable then disables the plugin.
        getLogger().severe("§cIncompatible Minecraft version: " + mcVersion);
        getLogger().severe("§cSupported versions: 1.20.x - 1.21.x");
        return false;
    }
    
    /**
     * Log plugin banner
     */
    private void logBanner() {
        // Runs before the compatibility check, so the banner appears even when enabling stops
        // there.
        getLogger().info("\u00a7b\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
        getLogger().info("\u00a7b\u2551                                              \u2551");
        getLogger().info("\u00a7b\u2551  \u00a7fPractice\u00a76Bot\u00a7bPlus \u00a77v2.0                      \u2551");
        getLogger().info("\u00a7b\u2551  \u00a77Advanced PvP Practice Bot Plugin          \u00a7b\u2551");
        getLogger().info("\u00a7b\u2551                                              \u2551");
        getLogger().info("\u00a7b\u2551  \u00a77Version: \u00a7f2.0.0                            \u00a7b\u2551");
        getLogger().info("\u00a7b\u2551  \u00a77Minecraft: \u00a7f1.20.x - 1.21.x               \u00a7b\u2551");
        getLogger().info("\u00a7b\u2551  \u00a77Engine: \u00a7aNative Bukkit AI                 \u00a7b\u2551");
        getLogger().info("\u00a7b\u2551                                              \u2551");
        getLogger().info("\u00a7b\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
    }
    
    /**
     * Log enabled features
     */
    private void logFeatureSummary() {
        // Fixed text, not built from the state of any manager; only reached after a successful
        // enable.
        getLogger().info("\u00a7e\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
        getLogger().info("§6Features Enabled:");
        getLogger().info("  §a✓ §fNative Bot AI (No Dependencies Required)");
        getLogger().info("  §a✓ §fCombat AI (Attack, Critical Hits, Combos)");
        getLogger().info("  §a✓ §fMovement AI (Strafing, Dodging, Reach)");
        getLogger().info("  §a✓ §fShield Mechanics (Block, Break, Counter)");
        getLogger().info("  §a✓ §fDifficulty Profiles (Easy → Hacker)");
        getLogger().info("  §a✓ §fCustomizable Equipment");
        getLogger().info("  §a✓ §fPlayer Data Persistence");
        getLogger().info("  §a✓ §fPerformance Optimized");
        getLogger().info("\u00a7e\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
    }
    
    /**
     * Reload the plugin
     */
    public void reloadPlugin() {
        // Assumes a successful enable: configManager, messageManager and difficultyManager are
        // used without null checks, unlike the cache and bot managers below.
        getLogger().info("Reloading DraraRix...");
        
        try {
            // Reload configs
            reloadConfig();
            // reloadConfig runs first, so the configuration returned by getConfig is re-read
            // before the managers reload.
            configManager.reload();
            messageManager.reload();
            difficultyManager.reload();
            
            // Clear caches
            if (cacheManager != null) {
                // Caches are cleared after the configs reload and before the bots are updated.
                cacheManager.clearAll();
                getLogger().info("§a✓ Caches cleared.");
            }
            
            // Update all bots
            if (botManager != null) {
                botManager.updateAllBots();
                // botRegistry is used without its own null check; it is created in the same step
                // as botManager.
                getLogger().info("§a✓ Updated " + botRegistry.getActiveBotCount() + " active bots.");
            }
            
            getLogger().info("§a✓ Plugin reloaded successfully!");
            
        } catch (Exception e) {
            // Steps that finished before an exception stay applied; later ones are skipped.
            getLogger().log(Level.SEVERE, "Error reloading plugin!", e);
        }
    }
    
    // ==================== Getters ====================
    
    public static DraraRix getInstance() {
        // Null until onEnable runs, and it is not cleared in onDisable.
        return instance;
    }
    
    public BotManager getBotManager() {
        return botManager;
    }
    
    public BotRegistry getBotRegistry() {
        return botRegistry;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public MessageManager getMessageManager() {
        return messageManager;
    }
    
    public DifficultyManager getDifficultyManager() {
        return difficultyManager;
    }
    
    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }
    
    public CommandManager getCommandManager() {
        return commandManager;
    }
    
    public GuiManager getGuiManager() {
        return guiManager;
    }
    
    public CacheManager getCacheManager() {
        return cacheManager;
    }
    
    public PlaceholderAPIHook getPlaceholderAPIHook() {
        // Null unless the PlaceholderAPI expansion registered during enable.
        return placeholderAPIHook;
    }
    
    public VaultHook getVaultHook() {
        // May be non-null even when permission setup failed; use hasVault to test whether it can
        // be used.
        return vaultHook;
    }
    
    public WorldGuardHook getWorldGuardHook() {
        // May be non-null while WorldGuard reports disabled; hasWorldGuard checks both.
        return worldGuardHook;
    }
    
    public boolean isSuccessfullyEnabled() {
        // True only after every enable step finished without an exception.
        return successfullyEnabled;
    }
    
    /**
     * Check if PlaceholderAPI is available
     */
    public boolean hasPlaceholderAPI() {
        // The hook is kept only when its expansion registered, so its existence is enough.
        return placeholderAPIHook != null;
    }
    
    /**
     * Check if Vault is available
     */
    public boolean hasVault() {
        // Needs both the hook object and working permissions, since the field is kept even when
        // setupPermissions returned false.
        return vaultHook != null && vaultHook.hasPermissions();
    }
    
    /**
     * Check if WorldGuard is available
     */
    public boolean hasWorldGuard() {
        // Asks the hook again on each call instead of relying on the result seen during enable.
        return worldGuardHook != null && worldGuardHook.isEnabled();
    }
}
