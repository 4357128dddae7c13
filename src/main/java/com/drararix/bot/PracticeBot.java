/*
 * Wraps one zombie entity as a practice opponent tied to a single owning player, copying
 * difficulty, reach, health and loadout from that player's data. startAI schedules a task that
 * runs every server tick and, in order, clears an expired shield stun, advances shield blocking,
 * checks whether the bot has stood still, expires the hit combo, and then hands control to BotAI.
 * Combat code calls back into this object to raise, lower or stun the shield, mark attacks and
 * switch sprint speed, so the flags and timers here are shared between the tick loop and those
 * callers. Sprinting changes the movement speed attribute directly rather than applying an effect.
 */
package com.drararix.bot;

import com.drararix.DraraRix;
import com.drararix.bot.ai.BotAI;
import com.drararix.bot.ai.states.BotState;
import com.drararix.bot.ai.states.StateManager;
import com.drararix.bot.equipment.BotLoadout;
import com.drararix.data.PlayerData;
import com.drararix.difficulty.Difficulty;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

/**
 * Represents a single practice bot instance
 */
public class PracticeBot {

    private final DraraRix plugin;
    /**
     * Taken from the zombie's own UUID, so the bot id and the entity id are the same value.
     */
    private final UUID botId;
    private final UUID ownerId;
    private final Zombie entity;
    
    /**
     * These settings are copied once from the owner's player data, can be refreshed by
     * updateSettings, and can be overwritten one at a time by the setters.
     */
    private Difficulty difficulty;
    private double reach;
    private double maxHealth;
    private BotLoadout loadout;
    
    private BotAI botAI;
    private StateManager stateManager;
    private BukkitTask aiTask;
    
    /**
     * Wall-clock milliseconds of the last markAttack; starting at 0 lets canAttack pass on its
     * first check.
     */
    private long lastAttackTime;
    private boolean shieldStunned;
    /**
     * Wall-clock millisecond timestamp at which the stun ends; the tick loop compares it against
     * the current time once per tick.
     */
    private long shieldStunExpiry;
    
    // Combat state
    private int hitComboCounter = 0;
    /**
     * Starts at 0, so the first updateComboCounter call already sees more than a second elapsed
     * and keeps the counter at zero.
     */
    private long lastHitTime = 0;
    
    // Shield state
    private boolean shieldActive = false;
    /**
     * Counts consecutive ticks spent blocking and drives the periodic offhand swing.
     */
    private int shieldBlockingTicks = 0;
    
    // Sprint state - applied through the movement speed attribute (no potion effect)
    private boolean sprinting;
    /**
     * These are base values for the movement speed attribute; sprinting is about 13% faster (0.26
     * / 0.23 ≈ 1.13).
     */
    public static final double WALKING_SPEED = 0.23;
    private static final double SPRINTING_SPEED = 0.26;
    
    // Movement tracking for anti-AFK teleport
    private double lastX;
    /**
     * Horizontal position seen on the previous tick; Y is not tracked.
     */
    private double lastZ;
    private int ticksStationary = 0;
    
    public PracticeBot(DraraRix plugin, Zombie entity, Player owner, PlayerData playerData) {
        this.plugin = plugin;
        this.botId = entity.getUniqueId();
        this.ownerId = owner.getUniqueId();
        this.entity = entity;
        // A snapshot of the player data at spawn time; later changes there only reach the bot
        // through updateSettings.
        this.difficulty = playerData.getDifficulty();
        this.reach = playerData.getReach();
        this.maxHealth = playerData.getHealth();
        this.loadout = playerData.getLoadout();
        
        this.stateManager = new StateManager(this);
        // BotAI is built after the entity field is assigned, because its TargetingAI reads
        // bot.getEntity() in its constructor.
        this.botAI = new BotAI(plugin, this);
        
        this.lastAttackTime = 0;
        this.shieldStunned = false;
        this.shieldStunExpiry = 0;
        this.sprinting = false;
        
        // Track initial position
        this.lastX = entity.getLocation().getX();
        // Seeding from the spawn point makes the first movement delta measure real motion rather
        // than the distance from the origin.
        this.lastZ = entity.getLocation().getZ();
        
        // Apply health safely
        try {
            // Max health is raised before current health is set, because Bukkit rejects a health
            // value above the current maximum; for example, 40 would fail against a zombie's
            // default max of 20 if the order were reversed.
            entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(maxHealth);
            entity.setHealth(maxHealth);
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to set bot health: " + e.getMessage());
        }
        
        // Set walking speed explicitly (NOT sprint boost)
        try {
            // Matches the sprinting flag, which starts false, so setSprinting(false) later is a
            // no-op.
            entity.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(WALKING_SPEED);
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to set bot movement speed: " + e.getMessage());
        }
        
    }
    
    /**
     * Start the AI loop
     */
    public void startAI() {
        // Cancels any loop that is still running, so calling startAI twice never leaves two timers
        // driving the same bot.
        if (aiTask != null && !aiTask.isCancelled()) {
            aiTask.cancel();
        }
        
        // No initial delay, and a period of one tick.
        aiTask = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            // Ends the loop on its own once the zombie dies or is removed.
            if (entity.isDead() || !entity.isValid()) {
                stopAI();
                return;
            }
            
            try {
                // Update shield stun status
                if (shieldStunned && System.currentTimeMillis() > shieldStunExpiry) {
                    shieldStunned = false;
                    onShieldRecovery();
                }
                
                // Update shield blocking
                updateNativeShieldBlocking();
                
                // Update movement tracking
                updateMovementTracking();
                
                // Update combo counter
                updateComboCounter();
                
                // Run main AI tick
                botAI.tick();
            } catch (Exception e) {
                // The exception is caught here, so a failing tick is logged and the loop carries
                // on with the next tick; the stack trace is printed only in debug mode.
                plugin.getLogger().warning("Error in bot AI tick: " + e.getMessage());
                if (plugin.getConfigManager().isDebugMode()) {
                    e.printStackTrace();
                }
            }
        }, 0L, 1L); // Run every tick
    }
    
    /**
     * Update shield blocking while the shield is raised
     */
    private void updateNativeShieldBlocking() {
        // Uses the same condition as isShieldBlocking; a stun or a missing shield resets the
        // counter.
        if (shieldActive && !shieldStunned && hasShield()) {
            shieldBlockingTicks++;
            // Swing the offhand every 10 ticks while blocking
            if (shieldBlockingTicks % 10 == 0) {
                try {
                    entity.swingOffHand();
                } catch (Exception e) {
                    // Ignore
                }
            }
        } else {
            shieldBlockingTicks = 0;
        }
    }
    
    /**
     * Activate shield blocking
     */
    public void activateShield() {
        // Without a shield, or while stunned, nothing changes; shieldActive keeps its previous
        // value.
        if (hasShield() && !shieldStunned) {
            shieldActive = true;
            shieldBlockingTicks = 0;
            
            // Face the player while blocking - with safety checks
            Player owner = getOwner();
            if (owner != null && owner.isOnline()) {
                try {
                    Location botLoc = entity.getLocation();
                    Location ownerLoc = owner.getLocation();
                    
                    double dx = ownerLoc.getX() - botLoc.getX();
                    double dz = ownerLoc.getZ() - botLoc.getZ();
                    
                    // Only set yaw if we have valid dx/dz
                    if (Math.abs(dx) > 0.1 || Math.abs(dz) > 0.1) {
                        // This follows Minecraft yaw, where 0 faces +Z: an owner 5 blocks toward
                        // +Z (dx=0, dz=5) gives 0°, and one 5 blocks toward -X (dx=-5, dz=0) gives
                        // atan2(5, 0) = 90°.
                        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                        
                        // Check for NaN/Infinity before setting
                        if (Float.isFinite(yaw)) {
                            Location newLoc = botLoc.clone();
                            newLoc.setYaw(yaw);
                            // Teleports to the same position only to apply the new yaw.
                            entity.teleport(newLoc);
                        }
                    }
                } catch (Exception e) {
                    // Ignore rotation errors - shield will still activate
                }
            }
            
            // Stop sprinting while blocking
            if (sprinting) {
                // Turning sprint off also restores the walking speed attribute.
                setSprinting(false);
            }
            
            // Play shield sound
            try {
                entity.getWorld().playSound(entity.getLocation(), Sound.ITEM_SHIELD_BLOCK, 0.5F, 1.0F);
            } catch (Exception e) {
                // Ignore sound errors
            }
        }
    }
    
    /**
     * Deactivate shield blocking
     */
    public void deactivateShield() {
        // Leaves the stun flag and its expiry untouched; only stunShield and the tick loop change
        // those.
        shieldActive = false;
        shieldBlockingTicks = 0;
    }
    
    /**
     * Check if currently blocking with the shield
     */
    public boolean isShieldBlocking() {
        // All three must hold, so taking the shield out of the offhand ends blocking without
        // deactivateShield being called.
        return shieldActive && !shieldStunned && hasShield();
    }
    
    /**
     * Check if bot has a SHIELD in offhand
     */
    public boolean hasShield() {
        try {
            EntityEquipment equipment = entity.getEquipment();
            if (equipment == null) {
                return false;
            }
            ItemStack offhand = equipment.getItemInOffHand();
            // Any exception while reading equipment counts as having no shield.
            return offhand != null && offhand.getType() == Material.SHIELD;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Stun the shield for the given number of ticks
     */
    public void stunShield(int durationTicks) {
        this.shieldStunned = true;
        // Ticks are converted at 50 ms each, so 20 ticks gives 1000 ms; stunning again overwrites
        // the expiry, and recovery is only noticed on the next loop tick after it passes.
        this.shieldStunExpiry = System.currentTimeMillis() + (durationTicks * 50L); // 50ms per tick
        deactivateShield();
        // STUNNED routes BotAI into handleStunnedState until the stun clears.
        getStateManager().setState(BotState.STUNNED);
        
        if (plugin.getConfigManager().isDebugMode()) {
            plugin.getLogger().info("Shield stunned for " + durationTicks + " ticks");
        }
    }
    
    /**
     * Called when shield recovers from stun
     */
    private void onShieldRecovery() {
        // Only a bot still in STUNNED is moved to ENGAGING; any state set in the meantime is kept.
        if (getCurrentState() == BotState.STUNNED) {
            getStateManager().setState(BotState.ENGAGING);
        }
        
        // Visual feedback for recovery
        getLocation().getWorld().spawnParticle(
            Particle.HAPPY_VILLAGER,
            getLocation().add(0, 1.5, 0),
            5, 0.3, 0.3, 0.3, 0
        );
    }
    
    /**
     * Stop the AI loop
     */
    public void stopAI() {
        if (aiTask != null && !aiTask.isCancelled()) {
            aiTask.cancel();
            // The field is cleared after cancelling so a later startAI starts from nothing;
            // startAI also treats a cancelled task as absent.
            aiTask = null;
        }
    }
    
    /**
     * Remove the bot entity
     */
    public void remove() {
        // The loop is stopped first so that no tick runs against a removed entity.
        stopAI();
        if (entity != null && entity.isValid()) {
            entity.remove();
        }
    }
    
    /**
     * Teleport bot to location
     */
    public void teleport(Location location) {
        entity.teleport(location);
    }
    
    /**
     * Update bot AI settings from owner's player data
     */
    public void updateSettings() {
        Player owner = getOwner();
        // While the owner is offline, the current settings stay as they are.
        if (owner == null) {
            return;
        }
        
        PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(owner);
        this.difficulty = playerData.getDifficulty();
        this.reach = playerData.getReach();
        this.maxHealth = playerData.getHealth();
        this.loadout = playerData.getLoadout();
        
        // Update entity health safely
        try {
            entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(maxHealth);
            // Current health is lowered only when it exceeds the new maximum; lower health is left
            // as it is.
            if (entity.getHealth() > maxHealth) {
                entity.setHealth(maxHealth);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to update bot health: " + e.getMessage());
        }
        
        // Update equipment
        plugin.getBotManager().getSpawner().applyLoadout(entity, loadout);
    }
    
    /**
     * Check if bot can attack (respects cooldown)
     */
    public boolean canAttack() {
        long cooldown = plugin.getConfigManager().getAttackCooldown();
        // The configured cooldown is in ticks: 10 ticks means 500 ms must pass since markAttack.
        return System.currentTimeMillis() - lastAttackTime >= cooldown * 50L; // 50ms per tick
    }
    
    /**
     * Mark that bot just attacked
     */
    public void markAttack() {
        this.lastAttackTime = System.currentTimeMillis();
    }
    
    /**
     * Update movement tracking for anti-AFK teleport system
     */
    private void updateMovementTracking() {
        double currentX = entity.getLocation().getX();
        double currentZ = entity.getLocation().getZ();
        
        double deltaX = Math.abs(currentX - lastX);
        double deltaZ = Math.abs(currentZ - lastZ);
        
        // Counts as stationary when moving less than 0.01 blocks on both X and Z in one tick, so
        // slow drift and purely vertical motion both add to the count.
        if (deltaX < 0.01 && deltaZ < 0.01) {
            ticksStationary++;
        } else {
            ticksStationary = 0;
        }
        
        // Updated every tick, so each check compares two consecutive ticks rather than measuring
        // from where the bot stood still.
        lastX = currentX;
        lastZ = currentZ;
        
        // TP system: If bot not move for 3 seconds (60 ticks), TP to player
        if (ticksStationary > 60) {
            Player owner = getOwner();
            if (owner != null && owner.isOnline()) {
                teleport(owner.getLocation());
                // Resetting here means the next teleport needs another full stretch of standing
                // still.
                ticksStationary = 0;
            }
        }
    }
    
    /**
     * Update combo counter (resets if no hit for 1 second)
     */
    private void updateComboCounter() {
        // For example, after a hit at time t, the counter is cleared on the first tick later than
        // t + 1000 ms.
        if (System.currentTimeMillis() - lastHitTime > 1000) {
            hitComboCounter = 0;
        }
    }
    
    /**
     * Increment combo counter
     */
    public void incrementCombo() {
        hitComboCounter++;
        // Refreshes the one-second window that updateComboCounter checks.
        lastHitTime = System.currentTimeMillis();
    }
    
    /**
     * Get current combo count
     */
    public int getComboCount() {
        return hitComboCounter;
    }
    
    /**
     * Reset combo counter
     */
    public void resetCombo() {
        hitComboCounter = 0;
    }
    
    /**
     * Set bot sprinting by switching the movement speed attribute
     */
    public void setSprinting(boolean sprinting) {
        // The early return stops the attribute from being rewritten every tick, since
        // MovementAI.tick calls this on every tick it runs.
        if (this.sprinting == sprinting) return;
        
        // The flag is set before the attribute, so it changes even if updating the attribute
        // fails.
        this.sprinting = sprinting;
        
        // Apply sprint speed by modifying the movement speed attribute
        // This avoids potion effects
        try {
            AttributeInstance speedAttribute = 
                entity.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
            
            if (speedAttribute != null) {
                if (sprinting) {
                    speedAttribute.setBaseValue(SPRINTING_SPEED);
                } else {
                    speedAttribute.setBaseValue(WALKING_SPEED);
                }
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to set movement speed: " + e.getMessage());
        }
    }
    
    /**
     * Check if bot is sprinting
     */
    public boolean isSprinting() {
        return sprinting;
    }
    
    /**
     * Toggle sprint state
     */
    public void toggleSprint() {
        setSprinting(!sprinting);
    }
    
    // Getters
    public DraraRix getPlugin() {
        return plugin;
    }
    
    public UUID getBotId() {
        return botId;
    }
    
    public UUID getOwnerId() {
        return ownerId;
    }
    
    public Player getOwner() {
        // Bukkit returns null for a player who is not online, so callers must null-check the
        // result.
        return plugin.getServer().getPlayer(ownerId);
    }
    
    public Zombie getEntity() {
        return entity;
    }
    
    public Difficulty getDifficulty() {
        return difficulty;
    }
    
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }
    
    public double getReach() {
        return reach;
    }
    
    public void setReach(double reach) {
        this.reach = reach;
    }
    
    public double getMaxHealth() {
        return maxHealth;
    }
    
    public BotLoadout getLoadout() {
        return loadout;
    }
    
    public void setLoadout(BotLoadout loadout) {
        this.loadout = loadout;
    }
    
    public StateManager getStateManager() {
        return stateManager;
    }
    
    public BotState getCurrentState() {
        return stateManager.getCurrentState();
    }
    
    public BotAI getBotAI() {
        return botAI;
    }
    
    public boolean isShieldStunned() {
        return shieldStunned;
    }
    
    public long getShieldStunExpiry() {
        return shieldStunExpiry;
    }
    
    public Location getLocation() {
        return entity.getLocation();
    }
    
    public boolean isValid() {
        // Also rejects a dead entity that may still count as valid.
        return entity != null && entity.isValid() && !entity.isDead();
    }
    
    public int getTicksStationary() {
        return ticksStationary;
    }
    
    /**
     * Set max health
     */
    public void setMaxHealth(double maxHealth) {
        // Only the base maximum changes; current health is left as it is.
        this.maxHealth = maxHealth;
        try {
            entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(maxHealth);
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to set max health: " + e.getMessage());
        }
    }
    
    /**
     * Get debug info
     */
    public String getDebugInfo() {
        // Shows only the first 8 characters of the UUID, and "null" as the owner when the owner is
        // offline.
        return String.format("Bot[id=%s, owner=%s, state=%s, health=%.1f/%.1f, sprinting=%s, shieldActive=%s, shieldStunned=%s]",
                botId.toString().substring(0, 8),
                getOwner() != null ? getOwner().getName() : "null",
                getCurrentState(),
                entity.getHealth(),
                maxHealth,
                sprinting,
                shieldActive,
                shieldStunned);
    }
}
