/*
 * Builds a multi-section chat report on the calling player's practice bot. It looks the bot up in
 * the plugin's bot registry and stops with a hint if there is none. Otherwise it reads entity
 * flags, AI state, shield, combat, health, location, movement, settings and velocity, and sends
 * each as colored lines. Sections that depend on the bot AI or its combat and movement parts
 * appear only when those objects are non-null. Values read early (state, shield flags, distance)
 * are reused by the troubleshooting checks at the end, so they must stay computed before that
 * section.
 */
package com.drararix.commands.subcommands;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.ai.CombatAI;
import com.drararix.bot.ai.behaviors.ShieldBehavior;
import com.drararix.bot.ai.states.BotState;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Debug command - shows detailed bot information
 */
public class DebugCommand extends SubCommand {

    public DebugCommand(DraraRix plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "debug";
    }

    @Override
    public String getDescription() {
        return "Show detailed bot debug information";
    }

    @Override
    public String getUsage() {
        return "/bot debug";
    }

    @Override
    public String getPermission() {
        return "practicebot.admin";
    }

    @Override
    public List<String> getAliases() {
        return Arrays.asList("info", "status", "test");
    }

    @Override
    public void execute(Player player, String[] args) {
        // Looks up the bot belonging to the calling player; a null result means the player has
        // none, and the report ends after the hint lines.
        PracticeBot bot = getPlugin().getBotRegistry().getBot(player);

        if (bot == null) {
            player.sendMessage("§c§l✗ No bot found!");
            player.sendMessage("§7Use §f/bot spawn §7to create a bot first.");
            return;
        }

        // Header
        player.sendMessage("§6§m━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
        player.sendMessage("§6§l           Bot Debug Information");
        player.sendMessage("§6§m━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
        player.sendMessage("");

        // Basic Info
        player.sendMessage("§e§l▶ Basic Info:");
        player.sendMessage("  §7Valid: " + (bot.isValid() ? "§a✓ Yes" : "§c✗ No"));
        player.sendMessage("  §7Entity AI: " + (bot.getEntity().hasAI() ? "§a✓ Enabled" : "§c✗ Disabled"));
        player.sendMessage("  §7Gravity: " + (bot.getEntity().hasGravity() ? "§a✓ Enabled" : "§c✗ Disabled"));
        player.sendMessage("  §7On Ground: " + (bot.getEntity().isOnGround() ? "§a✓ Yes" : "§c✗ No (Floating)"));
        player.sendMessage("");

        // AI State
        BotState currentState = bot.getCurrentState();
        player.sendMessage("§e§l▶ AI State:");
        player.sendMessage("  §7Current State: §f" + currentState.getDisplayName());
        player.sendMessage("  §7Description: §f" + currentState.getDescription());
        player.sendMessage("  §7Can Move: " + (currentState.allowsMovement() ? "§a✓" : "§c✗"));
        player.sendMessage("  §7Can Attack: " + (currentState.allowsAttacking() ? "§a✓" : "§c✗"));
        player.sendMessage("");

        // Shield Status
        player.sendMessage("§e§l▶ Shield Status:");
        boolean hasShieldItem = bot.hasShield();
        boolean isShieldActive = bot.isShieldBlocking();
        boolean isShieldStunned = bot.isShieldStunned();

        player.sendMessage("  §7Has Shield Item: " + (hasShieldItem ? "§a✓ Yes" : "§c✗ No"));
        player.sendMessage("  §7Shield Active: " + (isShieldActive ? "§a✓ Yes (Blocking)" : "§c✗ No"));
        player.sendMessage("  §7Shield Stunned: " + (isShieldStunned ? "§c✓ Yes (Disabled)" : "§a✗ No"));

        if (isShieldStunned) {
            // Stun expiry is a wall-clock time in milliseconds. Dividing what remains by 50 gives
            // whole ticks, truncated, and dividing by 20.0 gives seconds, so 1530 ms left becomes
            // 30 ticks and prints 1.5s.
            long remainingTicks = (bot.getShieldStunExpiry() - System.currentTimeMillis()) / 50;
            player.sendMessage("  §7Stun Time Left: §c" + (remainingTicks / 20.0) + "s");
        }

        // Check shield behavior if AI is available
        if (bot.getBotAI() != null && bot.getBotAI().getCombatAI() != null) {
            // Reads the behavior's own blocking flag and tick counters, which are shown next to
            // the bot-level shield flags above.
            ShieldBehavior shieldBehavior = bot.getBotAI().getCombatAI().getShieldBehavior();
            player.sendMessage("  §7Behavior Blocking: " + (shieldBehavior.isBlocking() ? "§a✓" : "§c✗"));
            player.sendMessage("  §7Ticks Since Block: §f" + shieldBehavior.getTicksSinceLastBlock());
            player.sendMessage("  §7Ticks Since Threat: §f" + shieldBehavior.getTicksSinceLastThreat());
        }
        player.sendMessage("");

        // Combat Status
        player.sendMessage("§e§l▶ Combat Status:");
        // Derived here rather than asked of the combat AI. Attacking is shown as impossible
        // whenever the state is BLOCKING or the shield is raised, and the message always gives
        // blocking as the reason.
        boolean canAttack = (currentState != BotState.BLOCKING && !isShieldActive);
        player.sendMessage("  §7Can Attack Now: " + (canAttack ? "§a✓ Yes" : "§c✗ No (Blocking)"));

        if (bot.getBotAI() != null && bot.getBotAI().getCombatAI() != null) {
            CombatAI combatAI = bot.getBotAI().getCombatAI();
            int cooldown = combatAI.getCooldownTicks();
            // A cooldown of zero or less prints as ready; a positive value shows the remaining
            // ticks.
            player.sendMessage("  §7Attack Cooldown: " + (cooldown > 0 ? "§e" + cooldown + " ticks" : "§a✓ Ready"));
            player.sendMessage("  §7Combo Count: §f" + combatAI.getComboCounter());
            player.sendMessage("  §7Crit Active: " + (combatAI.getCriticalHitBehavior().isActive() ? "§a✓" : "§c✗"));
            player.sendMessage("  §7Combo Active: " + (combatAI.getComboBehavior().isActive() ? "§a✓" : "§c✗"));
        }
        player.sendMessage("");

        // Health
        double currentHealth = bot.getEntity().getHealth();
        double maxHealth = bot.getMaxHealth();
        // Percentage of the bot's configured maximum; for example 15 of 20 gives 75 and green, 14
        // gives 70 and yellow, 9 gives 45 and gold, and anything under 25 is red.
        double healthPercent = (currentHealth / maxHealth) * 100;
        String healthColor = healthPercent >= 75 ? "§a" : healthPercent >= 50 ? "§e" : healthPercent >= 25 ? "§6" : "§c";

        player.sendMessage("§e§l▶ Health:");
        player.sendMessage("  §7Current: " + healthColor + String.format("%.1f", currentHealth) + "§7/§f" +
                String.format("%.0f", maxHealth) + " HP");
        player.sendMessage("  §7Percentage: " + healthColor + String.format("%.0f%%", healthPercent));
        // Two health points make one heart, so 15 of 20 health prints 7.5 of 10 hearts.
        player.sendMessage("  §7Hearts: " + healthColor + String.format("%.1f", currentHealth / 2.0) +
                "§7/§f" + String.format("%.0f", maxHealth / 2.0) + " ❤");
        player.sendMessage("");

        // Location & Distance
        player.sendMessage("§e§l▶ Location:");
        Location botLoc = bot.getLocation();
        Location playerLoc = player.getLocation();
        player.sendMessage("  §7Bot Position: §f" + String.format("X: %.1f, Y: %.1f, Z: %.1f",
                botLoc.getX(), botLoc.getY(), botLoc.getZ()));
        player.sendMessage("  §7Your Position: §f" + String.format("X: %.1f, Y: %.1f, Z: %.1f",
                playerLoc.getX(), playerLoc.getY(), playerLoc.getZ()));

        // Bukkit's Location.distance throws when the two locations are in different worlds, so
        // another world shows as an infinite distance.
        double distance = botLoc.getWorld().equals(playerLoc.getWorld())
                ? botLoc.distance(playerLoc) : Double.POSITIVE_INFINITY;
        // Both the color and the range line compare against the bot's reach. A bot in another
        // world has infinite distance, so it is always red and out of range, and the distance
        // prints as Infinity.
        String distanceColor = distance <= bot.getReach() ? "§a" : "§c";
        player.sendMessage("  §7Distance: " + distanceColor + String.format("%.2f blocks", distance));
        player.sendMessage("  §7In Attack Range: " + (distance <= bot.getReach() ? "§a✓ Yes" : "§c✗ No"));
        player.sendMessage("");

        // Movement
        player.sendMessage("§e§l▶ Movement:");
        player.sendMessage("  §7Sprinting: " + (bot.isSprinting() ? "§a✓ Yes" : "§c✗ No"));
        player.sendMessage("  §7Stationary Ticks: §f" + bot.getTicksStationary());

        if (bot.getBotAI() != null && bot.getBotAI().getMovementAI() != null) {
            // Reports the movement controller's own moving flag, separate from sprinting and the
            // stationary tick count.
            boolean isMoving = bot.getBotAI().getMovementAI().getMovementController().isMoving();
            player.sendMessage("  §7Is Moving: " + (isMoving ? "§a✓ Yes" : "§c✗ No"));
        }
        player.sendMessage("");

        // Settings
        player.sendMessage("§e§l▶ Settings:");
        player.sendMessage("  §7Difficulty: " + bot.getDifficulty().getColoredName());
        player.sendMessage("  §7Attack Reach: §f" + String.format("%.1f blocks", bot.getReach()));
        player.sendMessage("  §7Max Health: §f" + String.format("%.0f HP", bot.getMaxHealth()));
        player.sendMessage("");

        // Entity Details
        player.sendMessage("§e§l▶ Entity Details:");
        player.sendMessage("  §7Entity Type: §f" + bot.getEntity().getType());
        player.sendMessage("  §7Custom Name: §f" + bot.getEntity().getCustomName());
        player.sendMessage("  §7Target: " + (bot.getEntity().getTarget() != null ?
                "§a✓ " + bot.getEntity().getTarget().getName() : "§c✗ None"));
        // Colors are inverted here: a bot that can be removed when far away is shown in red when
        // enabled.
        player.sendMessage("  §7Remove When Far: " + (bot.getEntity().getRemoveWhenFarAway() ? "§c✓" : "§a✗"));
        player.sendMessage("  §7Persistent: " + (bot.getEntity().isPersistent() ? "§a✓" : "§c✗"));
        player.sendMessage("");

        // Velocity
        Vector velocity = bot.getEntity().getVelocity();
        player.sendMessage("§e§l▶ Velocity:");
        player.sendMessage("  §7X: §f" + String.format("%.3f", velocity.getX()));
        player.sendMessage("  §7Y: §f" + String.format("%.3f", velocity.getY()));
        player.sendMessage("  §7Z: §f" + String.format("%.3f", velocity.getZ()));
        // Speed is the vector length, so a velocity of (0.3, 0, 0.4) reports 0.500.
        player.sendMessage("  §7Speed: §f" + String.format("%.3f blocks/tick", velocity.length()));
        player.sendMessage("");

        // Troubleshooting
        player.sendMessage("§e§l▶ Troubleshooting:");
        // Each check is independent, so several warnings can print together, and if none apply the
        // section shows only its heading.
        if (!bot.isValid()) {
            player.sendMessage("  §c⚠ Bot entity is invalid! Try /bot respawn");
        }
        if (!bot.getEntity().hasAI()) {
            player.sendMessage("  §c⚠ Entity AI is disabled! Bot won't attack.");
        }
        // Twenty ticks, one second at the normal tick rate, of standing still off the ground
        // counts as floating; above 60 the stuck warning below also appears.
        if (!bot.getEntity().isOnGround() && bot.getTicksStationary() > 20) {
            player.sendMessage("  §c⚠ Bot is floating! Try /bot teleport");
        }
        if (currentState == BotState.BLOCKING && !hasShieldItem) {
            player.sendMessage("  §c⚠ Blocking without shield! Check loadout.");
        }
        // Uses the same distance as above, so a bot in another world, being at infinite distance,
        // always triggers this warning.
        if (distance > 10.0) {
            player.sendMessage("  §e⚠ Bot is too far away. Use /bot teleport");
        }
        if (bot.getTicksStationary() > 60) {
            player.sendMessage("  §e⚠ Bot is stuck! Use /bot teleport");
        }
        if (isShieldStunned) {
            player.sendMessage("  §e⚠ Shield disabled by axe. Will recover soon.");
        }
        player.sendMessage("");

        player.sendMessage("§6§m━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
        player.sendMessage("§7Use §f/bot help §7for available commands");
        player.sendMessage("§6§m━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return List.of(); // No arguments
    }
}
