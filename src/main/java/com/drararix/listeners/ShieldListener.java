package com.drararix.listeners;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.ai.states.BotState;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listener for axe-induced shield stun mechanics.
 * 
 * SHIELD STUN BEHAVIOR:
 * - When a bot is blocking AND hit by an axe, the shield is stunned
 * - Shield stun duration: 5 seconds (100 ticks)
 * - Bot immediately lowers its shield
 * - Player receives visual and sound feedback
 */
public class ShieldListener implements Listener {
    
    private final DraraRix plugin;
    /**
     * 100 ticks is 5 seconds at the server's 20 ticks per second. The recovery task is scheduled
     * one tick later.
     */
    private static final int SHIELD_STUN_DURATION = 100; // 5 seconds in ticks
    
    public ShieldListener(DraraRix plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Handle axe hits on blocking bots, triggering shield stun.
     */
    
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onShieldHit(EntityDamageByEntityEvent event) {
        // Check if victim is a zombie (bot)
        if (!(event.getEntity() instanceof Zombie)) {
            return;
        }
        
        Zombie zombie = (Zombie) event.getEntity();
        
        // Check if this zombie is a practice bot using the registry
        PracticeBot bot = plugin.getBotRegistry().getBotByEntity(zombie);
        
        // Entities not found in the registry are ignored, even if they are zombies.
        if (bot == null) {
            return;
        }
        
        // Check if attacker is a player
        if (!(event.getDamager() instanceof Player)) {
            return;
        }
        
        Player attacker = (Player) event.getDamager();
        
        // Skip shield stun if shield is currently stunned
        if (bot.isShieldStunned()) {
            return;
        }
        
        // Only proceed if bot is currently blocking
        // Check both the PracticeBot's shieldBlocking flag and BotState
        boolean isBlocking = bot.isShieldBlocking() || bot.getCurrentState() == BotState.BLOCKING;
        
        // Also check ShieldBehavior for blocking detection
        if (bot.getBotAI() != null && bot.getBotAI().getCombatAI() != null) {
            isBlocking = isBlocking || bot.getBotAI().getCombatAI().getShieldBehavior().isBlocking();
        }
        
        if (!isBlocking) {
            return;
        }
        
        // Check if player is holding an axe
        ItemStack weapon = attacker.getInventory().getItemInMainHand();
        if (!isAxe(weapon)) {
            return;
        }
        
        // SHIELD STUN TRIGGERED!
        bot.stunShield(SHIELD_STUN_DURATION);
        
        // Also lower the shield in ShieldBehavior if it exists
        if (bot.getBotAI() != null && bot.getBotAI().getCombatAI() != null) {
            // Lowering the shield here keeps the shield behavior from continuing to report
            // blocking during the stun.
            bot.getBotAI().getCombatAI().getShieldBehavior().forceLower();
        }
        
        // Visual and sound feedback
        handleShieldDisable(bot, attacker);
        
        if (plugin.getConfigManager().isDebugMode()) {
            plugin.getLogger().info("✅ Shield stunned for bot owned by " + 
                (bot.getOwner() != null ? bot.getOwner().getName() : "unknown") + " by axe hit from " + attacker.getName());
        }
    }
    
    /**
     * Check if an item is an axe.
     */
    private boolean isAxe(ItemStack item) {
        // A null stack is not an axe. Any other type, including air, falls through to false below.
        if (item == null) {
            return false;
        }
        
        switch (item.getType()) {
            case WOODEN_AXE:
            case STONE_AXE:
            case IRON_AXE:
            case GOLDEN_AXE:
            case DIAMOND_AXE:
            case NETHERITE_AXE:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Handle shield disable with visual and sound feedback.
     */
    private void handleShieldDisable(PracticeBot bot, Player attacker) {
        // Play shield break sound at bot location
        bot.getLocation().getWorld().playSound(
            bot.getLocation(),
            Sound.ITEM_SHIELD_BREAK,
            1.0f,
            1.0f
        );
        
        // Play sound for attacker
        attacker.playSound(
            attacker.getLocation(),
            Sound.ITEM_SHIELD_BREAK,
            1.0f,
            1.2f
        );
        
        // Spawn shield break particles
        spawnShieldBreakParticles(bot);
        
        // Send message to attacker
        plugin.getMessageManager().sendMessage(attacker, "bot.shield-disabled");
        
        // Schedule recovery notification
        scheduleRecoveryNotification(bot);
    }
    
    /**
     * Spawn shield break particles, falling back to simpler particles on failure.
     */
    private void spawnShieldBreakParticles(PracticeBot bot) {
        // Each fallback runs only if the previous spawn threw. An exception from the cloud spawn
        // propagates, which skips the message and the recovery task.
        try {
            // Try to spawn ITEM particles with shield texture
            bot.getLocation().getWorld().spawnParticle(
                Particle.ITEM,
                bot.getLocation().add(0, 1.5, 0),
                30,
                0.4, 0.4, 0.4,
                0.1,
                new ItemStack(Material.SHIELD)
            );
        } catch (Exception e1) {
            try {
                // Fallback: spawn BLOCK particles with shield material data
                bot.getLocation().getWorld().spawnParticle(
                    Particle.BLOCK,
                    bot.getLocation().add(0, 1.5, 0),
                    30,
                    0.4, 0.4, 0.4,
                    0.1,
                    Material.SHIELD.createBlockData()
                );
            } catch (Exception e2) {
                // Final fallback: simple cloud effect
                bot.getLocation().getWorld().spawnParticle(
                    Particle.CLOUD,
                    bot.getLocation().add(0, 1.5, 0),
                    20,
                    0.4, 0.4, 0.4,
                    0.05
                );
            }
        }
    }
    
    /**
     * Schedule a notification when shield stun expires.
     */
    private void scheduleRecoveryNotification(PracticeBot bot) {
        // The task runs once, one tick after the stun's 100 ticks: the stun ends by the clock, and
        // on the 100th tick it has not quite run out, so the check there would always fail.
        plugin.getServer().getScheduler().runTaskLater(
            plugin,
            () -> {
                // If the bot is invalid or still stunned when the task runs, no recovery feedback
                // is shown and nothing is rescheduled.
                if (bot.isValid() && !bot.isShieldStunned()) {
                    handleShieldRecovery(bot);
                }
            },
            SHIELD_STUN_DURATION + 1
        );
    }
    
    /**
     * Handle shield recovery with visual feedback.
     * Called when shield stun expires.
     */
    private void handleShieldRecovery(PracticeBot bot) {
        if (!bot.isValid()) {
            return;
        }
        
        // Visual feedback - green particles
        bot.getLocation().getWorld().spawnParticle(
            Particle.HAPPY_VILLAGER,
            bot.getLocation().add(0, 1.5, 0),
            5,
            0.3, 0.3, 0.3,
            0
        );
        
        // Sound feedback
        bot.getLocation().getWorld().playSound(
            bot.getLocation(),
            Sound.BLOCK_ANVIL_USE,
            0.5f,
            2.0f
        );
        
        // Notify player if enabled in config
        if (plugin.getConfigManager().isShieldRecoveryNotifyEnabled()) {
            // Only the owner is told, and only while online; the attacker gets no recovery
            // message.
            Player owner = bot.getOwner();
            if (owner != null && owner.isOnline()) {
                plugin.getMessageManager().sendMessage(owner, "bot.shield-recovered");
            }
        }
        
        if (plugin.getConfigManager().isDebugMode()) {
            plugin.getLogger().info("✅ Shield recovered for bot owned by " + 
                (bot.getOwner() != null ? bot.getOwner().getName() : "unknown"));
        }
    }
}
