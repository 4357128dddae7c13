/*
 * Runs one bot melee hit against a player when the caller asks for it. executeAttack first checks
 * the target, reach and the bot's cooldown, then fires a cancellable BotAttackEvent, and only then
 * works out damage. The damage comes from a fixed table keyed on the bot's main-hand item type. It
 * is raised by the CriticalHandler multiplier when a crit is both requested and confirmed. The
 * target is then hit with the bot entity as source, a sound plays, and bot.markAttack() starts the
 * next cooldown.
 */
package com.drararix.bot.combat;

import com.drararix.DraraRix;
import com.drararix.api.events.BotAttackEvent;
import com.drararix.bot.PracticeBot;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * AttackHandler - Handles bot attack mechanics
 * Manages attack timing, damage calculation, and critical hits
 */
public class AttackHandler {

    private final DraraRix plugin;
    private final PracticeBot bot;
    private final CriticalHandler criticalHandler;

    public AttackHandler(DraraRix plugin, PracticeBot bot) {
        this.plugin = plugin;
        this.bot = bot;
        // Built here over the same bot, so its crit checks read this bot's live entity;
        // getCriticalHandler exposes the same instance.
        this.criticalHandler = new CriticalHandler(plugin, bot);
    }

    /**
     * Execute an attack against a target
     */
    public boolean executeAttack(Player target, boolean isCrit) {
        // Checks run before the event fires, so listeners only see attacks that are in reach and
        // off cooldown.
        if (!canAttack(target)) {
            return false;
        }

        // Fire attack event
        BotAttackEvent event = new BotAttackEvent(bot, target, isCrit);
        Bukkit.getPluginManager().callEvent(event);

        // A cancelled event returns before markAttack, so the bot's cooldown is not used up.
        if (event.isCancelled()) {
            return false;
        }

        // Calculate damage
        ItemStack weapon = bot.getEntity().getEquipment().getItemInMainHand();
        // A diamond sword gives 7.0, and a confirmed crit turns it into 7.0 × 1.5 = 10.5.
        double damage = calculateBaseDamage(weapon);

        // Apply critical multiplier
        if (isCrit && criticalHandler.isValidCrit()) {
            damage = criticalHandler.applyCritMultiplier(damage);
            spawnCritParticles(target);
        }

        // Deal the calculated damage, crit included
        target.damage(damage, bot.getEntity());

        // Play attack sound
        playAttackSound(isCrit);

        // Mark attack for cooldown
        bot.markAttack();

        return true;
    }

    /**
     * Check if bot can attack
     */
    private boolean canAttack(Player target) {
        if (target == null || !target.isOnline() || target.isDead()) {
            return false;
        }

        // Check reach
        double distance = bot.getLocation().distance(target.getLocation());
        // Compares straight-line distance between the bot's location and the target's feet with
        // bot.getReach().
        if (distance > bot.getReach()) {
            return false;
        }

        // Check cooldown
        if (!bot.canAttack()) {
            return false;
        }

        return true;
    }

    /**
     * Calculate base damage from weapon
     */
    private double calculateBaseDamage(ItemStack weapon) {
        if (weapon == null) {
            // Null gives fist damage, and any type missing from the table also falls to the 1.0
            // default.
            return 1.0; // Fist damage
        }

        return switch (weapon.getType()) {
            case WOODEN_SWORD -> 4.0;
            case STONE_SWORD -> 5.0;
            case IRON_SWORD -> 6.0;
            case GOLDEN_SWORD -> 4.0;
            case DIAMOND_SWORD -> 7.0;
            case NETHERITE_SWORD -> 8.0;
            case WOODEN_AXE -> 7.0;
            case STONE_AXE -> 9.0;
            case IRON_AXE -> 9.0;
            case GOLDEN_AXE -> 7.0;
            case DIAMOND_AXE -> 9.0;
            case NETHERITE_AXE -> 10.0;
            case TRIDENT -> 9.0;
            default -> 1.0;
        };
    }

    /**
     * Spawn critical hit particles
     */
    private void spawnCritParticles(Player target) {
        // Both bursts spawn one block above the target's feet.
        target.getWorld().spawnParticle(
            Particle.CRIT,
            target.getLocation().add(0, 1, 0),
            15,
            0.3, 0.5, 0.3,
            0.1
        );

        target.getWorld().spawnParticle(
            Particle.ENCHANTED_HIT,
            target.getLocation().add(0, 1, 0),
            5,
            0.3, 0.5, 0.3,
            0.05
        );
    }

    /**
     * Play attack sound
     */
    private void playAttackSound(boolean isCrit) {
        // The sound follows the isCrit flag alone, not whether the multiplier was applied.
        if (isCrit) {
            bot.getLocation().getWorld().playSound(
                bot.getLocation(),
                Sound.ENTITY_PLAYER_ATTACK_CRIT,
                1.0f, 1.0f
            );
        } else {
            bot.getLocation().getWorld().playSound(
                bot.getLocation(),
                Sound.ENTITY_PLAYER_ATTACK_STRONG,
                0.8f, 1.0f
            );
        }
    }

    /**
     * Get critical handler
     */
    public CriticalHandler getCriticalHandler() {
        return criticalHandler;
    }
}
