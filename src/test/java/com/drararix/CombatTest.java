/*
 * Runs the practice bot through fights on a console host and checks the text the host prints. Each
 * test builds a Host with the host helper, which can rewrite config.yml and restart so the new
 * settings load. It then feeds lines such as join, move, tick, swing, hit and cmd, and asserts on
 * what was printed since the previous run. The bot helper pulls world, position and health out of
 * an entities listing. The stats helper reads a counter from the owner's saved JSON, so a test
 * quits the player before it reads a counter.
 */
package com.drararix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararix.api.events.BotAttackEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bot's fight with its owner, its shield, the attack event, the damage counters and fall
 * damage, all driven from the console host. The AI is random and paced in real time, so the
 * checks look at states and bounds rather than exact damage, except for the shield block.
 */
class CombatTest {

    /**
     * The groups are world, x, y, z and current health. The slash after the health ends group 5
     * before the maximum, so "at world 0.5/64.0/0.5 health 20.0/20.0" gives "20.0". Minus signs
     * are allowed, so a negative coordinate still matches.
     */
    private static final Pattern BOT = Pattern.compile(
            "'Steve's Bot' at (\\S+) ([-\\d.]+)/([-\\d.]+)/([-\\d.]+) health ([\\d.]+)/");

    /**
     * JUnit gives each test a new folder, so each test starts without the data and edits of the
     * others.
     */
    @TempDir
    File dir;

    /** A host whose config.yml got the given (from, to) replacements before a restart. */
    private Host host(String... edits) throws IOException {
        // The constructor has already started the server, and edit reads config.yml from the
        // plug-in's data folder after that start; restart then loads the edited values.
        Host host = new Host(dir);
        // With no edits the running server is kept, so no extra stop and start is needed.
        if (edits.length > 0) {
            host.edit("config.yml", edits);
            host.restart();
        }
        // A run with no lines takes in the start-up output, so the test's first run returns only
        // what its own lines print.
        host.run();
        return host;
    }

    /** The bot's line of `entities`: world, x, y, z, health. */
    private static Matcher bot(String entities) {
        // find is used rather than matches because the listing holds other entities' lines too.
        Matcher m = BOT.matcher(entities);
        // When the bot's line is missing, the whole listing becomes the failure message.
        assertTrue(m.find(), entities);
        return m;
    }

    private static String stats(Host host, String field) throws IOException {
        // The file is read as it is on disk, so a value only shows here once the plug-in has saved
        // it.
        String json = Files.readString(host.playerFile("Steve").toPath());
        // Only digits are captured: for "damageTaken": 0 group 1 is "0", and a decimal value would
        // yield only the part before its point.
        Matcher m = Pattern.compile("\"" + field + "\":\\s*(\\d+)").matcher(json);
        assertTrue(m.find(), json);
        return m.group(1);
    }

    @Test
    void botEngagesAttacksSprintsIdlesAndComesBack() throws IOException {
        // Each "from" text must match the default file exactly, including the comment line, or
        // edit throws.
        try (Host host = host("debug:\n  # Extra logging\n  enabled: false", "debug:\n  enabled: true")) {
            // op is needed because /bot debug is refused to plain players.
            host.run("join Steve op", "cmd Steve /bot spawn");
            // 10 blocks is beyond reach + 5 (8.5): the bot waits
            String far = host.run("move Steve 0.5 64 10.5", "tick 2", "cmd Steve /bot debug");
            assertTrue(far.contains("Current State: Idle"), far);
            // about 7 blocks: engages and sprints, but is out of reach
            String near = host.run("move Steve 0.5 64 8", "tick 2", "cmd Steve /bot debug");
            assertTrue(near.contains("Current State: Engaging"), near);
            assertTrue(near.contains("Sprinting: ✓ Yes"), near);
            // Joining both outputs checks with one assertion that neither the waiting step nor the
            // engaging step printed an attack.
            assertFalse((far + near).contains("Bot attacked"), far + near);

            // At about 3 blocks the owner is in reach, and ten ticks give the random AI time to
            // land a hit.
            String fight = host.run("move Steve 0.5 64 3", "tick 10", "player Steve");
            assertTrue(fight.contains("Bot attacked (Type: "), fight);
            // The owner's line must be there and must not read full health, which shows damage
            // without fixing its amount.
            assertTrue(fight.contains("Steve at world") && !fight.contains("health 20.0/20.0"), fight);

            String away = host.run("move Steve 0.5 64 30", "tick 10", "cmd Steve /bot debug");
            assertTrue(away.contains("Current State: Idle"), away);

            // The owner is moved to a newly made world, so the bot in the old world sees him at
            // infinite distance and stays idle.
            String other = host.run("world nether2", "move Steve 0 64 0 nether2", "tick 2", "cmd Steve /bot debug");
            assertTrue(other.contains("Current State: Idle"), other);
            assertTrue(other.contains("Distance: Infinity blocks") && other.contains("Entity Details:"), other);
            // standing still for 61 ticks brings it to its owner, not earlier
            String still = host.run("tick 55", "entities");
            // After 2 + 55 = 57 ticks the bot is still in the old world; after 6 more (63) it has
            // joined its owner, which brackets the moment it returns.
            assertEquals("world", bot(still).group(1), still);
            String back = host.run("tick 6", "entities");
            assertEquals("nether2", bot(back).group(1), back);
        }
    }

    @Test
    void shieldRisesOnSwingBlocksFrontalHitsAndLowers() throws IOException {
        try (Host host = host()) {
            // The iron loadout is applied before the spawn, so the bot appears already wearing it.
            host.run("join Steve op", "cmd Steve /bot loadout iron", "cmd Steve /bot spawn",
                    "move Steve 0.5 64 8.5", "tick 1", "hold Steve DIAMOND_SWORD");
            // Medium reacts after 5 to 7 ticks
            String early = host.run("swing Steve", "tick 3", "cmd Steve /bot debug");
            // Three ticks is under the 5-tick minimum, so the shield must still be down.
            assertTrue(early.contains("Shield Active: ✗ No"), early);
            // Three plus seven is 10 ticks since the swing, past the 7-tick maximum, so the shield
            // is up whatever delay was drawn.
            String up = host.run("tick 7", "cmd Steve /bot debug");
            assertTrue(up.contains("Current State: Blocking"), up);
            assertTrue(up.contains("Shield Active: ✓ Yes"), up);

            String front = host.run("hit Steve");
            assertTrue(front.contains("Bot' for 2.3 damage"), front); // 7.0 keeps 33%

            // The position is read again because the bot may have moved in the meantime.
            Matcher at = bot(host.run("tick 10", "entities"));
            double x = Double.parseDouble(at.group(2));
            double z = Double.parseDouble(at.group(4));
            // the bot faces +z (its target); move behind it and hit before it turns
            String back = host.run("move Steve " + x + " 64 " + (z - 2), "hit Steve");
            // The full 7.0 shows that a hit from behind goes past the shield.
            assertTrue(back.contains("Bot' for 7.0 damage"), back);

            String held = host.run("tick 10", "cmd Steve /bot debug");
            assertTrue(held.contains("Current State: Blocking"), held);
            // The shield is still up ten ticks after the hits and down after twenty, so it is held
            // for a bounded time and then lowered.
            String lowered = host.run("tick 10", "cmd Steve /bot debug");
            assertTrue(lowered.contains("Shield Active: ✗ No"), lowered);
            assertFalse(lowered.contains("Current State: Blocking"), lowered);
        }
    }

    @Test
    void axeStunsBlockingShieldUntilItRecovers() throws IOException {
        // Turns on the owner message for a recovered shield, which the last check waits for.
        try (Host host = host("recovery-notify: false", "recovery-notify: true")) {
            // 40 health keeps the bot alive through hits of 9.0, 9.0 and 7.0, 25 in all. At 3
            // blocks after 12 ticks it is already fighting.
            host.run("join Steve op", "cmd Steve /bot loadout iron", "cmd Steve /bot health 40",
                    "cmd Steve /bot spawn", "move Steve 0.5 64 3", "tick 12", "hold Steve IRON_AXE");
            // not blocking yet: no stun (the hit raises the shield)
            String first = host.run("hit Steve");
            assertTrue(first.contains("Bot' for 9.0 damage"), first);
            assertFalse(first.contains("disabled the bot's shield"), first);

            // Ten ticks later the shield raised by the first hit is up, so this axe hit lands on a
            // blocking shield and stuns it, still for the full 9.0.
            String stun = host.run("tick 10", "hit Steve");
            assertTrue(stun.contains("[to Steve] [PracticeBot] You disabled the bot's shield!"), stun);
            assertTrue(stun.contains("Bot' for 9.0 damage"), stun);
            // stunned: a frontal sword hit is not blocked, nor does it raise the shield
            String sword = host.run("tick 10", "hold Steve DIAMOND_SWORD", "hit Steve");
            assertTrue(sword.contains("Bot' for 7.0 damage"), sword);

            // 10 + 80 = 90 ticks after the stunning hit, so the bot must still be stunned.
            String during = host.run("tick 80", "cmd Steve /bot debug");
            assertTrue(during.contains("Shield Stunned: ✓ Yes"), during);
            assertFalse(during.contains("shield has recovered"), during);
            // 100 ticks after the axe hit the stun is over and the owner is told
            String after = host.run("tick 15", "cmd Steve /bot debug");
            // 105 ticks have passed since the stun, so recovery falls between 90 and 105 ticks.
            assertTrue(after.contains("Shield Stunned: ✗ No"), after);
            assertTrue(after.contains("[to Steve] [PracticeBot] Your bot's shield has recovered."), after);
        }
    }

    /** Another plug-in's listener: counts bot attacks and cancels them while told to. */
    public static class AttackWatcher implements Listener {
        /**
         * Starts true so that every attack in the first session is cancelled; the test later flips
         * it without registering again.
         */
        boolean cancel = true;
        /**
         * Counts every event received, whether cancelled or not.
         */
        int seen;

        @EventHandler
        public void onBotAttack(BotAttackEvent event) {
            seen++;
            // The flag is applied on each event, so changing the field alone changes the
            // behaviour.
            event.setCancelled(cancel);
        }
    }

    @Test
    void cancelledBotAttackSparesOwnerAndDamageStatsAreSaved() throws IOException {
        try (Host host = host()) {
            AttackWatcher watcher = new AttackWatcher();
            // Registered under the plug-in's own instance, so the host's plugin manager sends
            // BotAttackEvent to it like any other listener.
            host.console().getServer().getPluginManager().registerEvents(watcher, DraraRix.getInstance());

            // Twenty ticks at 3 blocks give the bot time to attack, the owner's one hit raises
            // damageDealt, and quit comes last because stats reads the saved file.
            String spared = host.run("join Steve", "cmd Steve /bot spawn", "move Steve 0.5 64 3", "tick 20",
                    "player Steve", "hold Steve DIAMOND_SWORD", "hit Steve", "quit Steve");
            assertTrue(watcher.seen > 0, spared);
            // Cancelled attacks leave the owner at full health, and the saved damageTaken stays at
            // zero.
            assertTrue(spared.contains("health 20.0/20.0 holding"), spared);
            assertEquals("0", stats(host, "damageTaken"));
            // Kept so the second session can show that the saved total grew rather than started
            // over.
            long dealt = Long.parseLong(stats(host, "damageDealt"));
            assertTrue(dealt > 0, spared);

            // From here attacks go through, in the same scenario with 12 ticks of fighting.
            watcher.cancel = false;
            String hurt = host.run("join Steve", "cmd Steve /bot spawn", "move Steve 0.5 64 3", "tick 12",
                    "player Steve", "hold Steve DIAMOND_SWORD", "hit Steve", "quit Steve");
            assertFalse(hurt.contains("health 20.0/20.0 holding"), hurt);
            assertTrue(Long.parseLong(stats(host, "damageTaken")) > 0, hurt);
            // A larger damageDealt after the second session shows the saved counter was carried
            // over and added to.
            assertTrue(Long.parseLong(stats(host, "damageDealt")) > dealt, hurt);
        }
    }

    /**
     * The owner stands ten blocks up and pulls the bot there with teleport, then moves back to
     * ground level at z 14.5. The bot has to come down from y 74 to follow, and thirty ticks leave
     * time for it to land before the listing.
     */
    private static final String[] FALL = {"join Steve", "cmd Steve /bot spawn", "tick 2",
        "move Steve 0.5 74 0.5", "cmd Steve /bot teleport", "move Steve 0.5 64 14.5", "tick 30", "entities"};

    @Test
    void botFallDamageOnlyWhenConfigured() throws IOException {
        try (Host host = host()) {
            // With the default config the bot lands at y 64 with all 20 health.
            Matcher spared = bot(host.run(FALL));
            assertEquals("64.0", spared.group(3), spared.group());
            assertEquals("20.0", spared.group(5), spared.group());
        }
        // A second host in the same folder finds the config file the first one used, so the
        // default fall-damage line is there to replace.
        try (Host host = host("fall-damage: false", "fall-damage: true")) {
            Matcher hurt = bot(host.run(FALL));
            assertEquals("64.0", hurt.group(3), hurt.group());
            // Only a bound is checked, since the amount of fall damage is not fixed.
            assertTrue(Double.parseDouble(hurt.group(5)) < 20.0, hurt.group());
        }
    }

    @Test
    void shieldReactionDelayFollowsDifficulty() throws IOException {
        try (Host host = host()) {
            // Hacker: 1 tick of delay, raised on the second tick after the swing
            host.run("join Steve op", "cmd Steve /bot difficulty hacker", "cmd Steve /bot loadout iron",
                    "cmd Steve /bot spawn",
                    "move Steve 0.5 64 8.5", "tick 1");
            // One tick after the swing the shield is still down, and the next tick raises it,
            // which matches a 1-tick delay.
            String first = host.run("swing Steve", "tick 1", "cmd Steve /bot debug");
            assertTrue(first.contains("Shield Active: ✗ No"), first);
            String second = host.run("tick 1", "cmd Steve /bot debug");
            assertTrue(second.contains("Shield Active: ✓ Yes"), second);
        }
    }
}
