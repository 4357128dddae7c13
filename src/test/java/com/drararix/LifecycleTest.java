/*
 * Drives the plug-in through a Host set up in a temporary folder. Each test sends text commands
 * such as join, quit, cmd, hit, tick, entities, edit and restart through host.run, and checks the
 * returned log with substring asserts. It then reads the saved player files or the plug-in
 * singleton to check state. The tests cover join messages, auto-spawn, saving on quit, persistence
 * across rejoin and restart, recovery from damaged files, bot death and respawn, death counting,
 * targeting and reload. Each config edit is followed by host.restart() or reloadPlugin() before
 * the step that depends on it.
 */
package com.drararix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararix.data.PlayerData;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LifecycleTest {

    /**
     * JUnit gives each test method a new empty folder, so every Host starts with no player files
     * and the bundled config.
     */
    @TempDir
    File dir;

    /**
     * Reads the in-memory record from the running plug-in, not the file, keyed by the UUID that
     * Host.id gives for the name.
     */
    private static PlayerData data(String name) {
        return DraraRix.getInstance().getPlayerDataManager().getPlayerData(Host.id(name));
    }

    /**
     * Plants a raw player file before the player joins, so the join path is the first thing to
     * read it; mkdirs makes the folder when it is not there yet.
     */
    private static void write(Host host, String name, String json) throws Exception {
        File file = host.playerFile(name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), json);
    }

    /** The owner hits his bot with a netherite sword until it dies (8 damage, 10 ticks apart). */
    private static String killBot(Host host) {
        StringBuilder out = new StringBuilder(host.run("hold Steve NETHERITE_SWORD"));
        // Loops until the log shows "died at", for at most five rounds; the whole output so far is
        // searched each time, so a death inside any earlier round ends the loop.
        for (int i = 0; i < 5 && !out.toString().contains("died at"); i++) {
            out.append(host.run("hit Steve", "tick 10"));
        }
        return out.toString();
    }

    @Test
    void joinMessagesFollowTheConfig() throws Exception {
        // try-with-resources closes the Host even when an assert throws.
        try (Host host = new Host(dir)) {
            String out = host.run("join Steve");
            assertTrue(out.contains("[to Steve] [PracticeBot] Welcome, Steve!"), out);
            assertTrue(out.contains("Your bot: Medium, reach 3.5, health 20"), out);
            assertTrue(out.contains("Type /bot spawn to spawn your bot"), out);
            // Only welcome and tutorial are turned off here, so the Alex join must still show the
            // settings line; each edit swaps the exact default text.
            host.edit("config.yml", "welcome-enabled: true", "welcome-enabled: false");
            host.edit("config.yml", "tutorial-enabled: true", "tutorial-enabled: false");
            host.restart();
            out = host.run("join Alex");
            assertFalse(out.contains("Welcome"), out);
            assertFalse(out.contains("Type /bot spawn"), out);
            assertTrue(out.contains("Your bot: Medium"), out);
            // With the settings line off as well, nothing goes to Alex, so the join broadcast is
            // checked to prove the join still happened.
            host.edit("config.yml", "show-settings-on-join: true", "show-settings-on-join: false");
            host.restart();
            out = host.run("join Alex");
            assertFalse(out.contains("[to Alex]"), out);
            assertTrue(out.contains("Alex joined the game"), out);
        }
    }

    @Test
    void autoSpawnNeedsTheServerAndThePlayerSetting() throws Exception {
        try (Host host = new Host(dir)) {
            // The player file asks for auto-spawn, but the server switch in config.yml is still
            // off, so no zombie may appear.
            write(host, "Steve", "{\"autoSpawn\": true}");
            String out = host.run("join Steve", "entities");
            assertFalse(out.contains("ZOMBIE"), out);
            host.run("quit Steve");
            // The search text spans the line ending in "auto-spawn on", so only the enabled key
            // directly after it flips and other enabled keys stay as they are.
            host.edit("config.yml", "auto-spawn on\n    enabled: false", "auto-spawn on\n    enabled: true");
            host.restart();
            // Alex has no file and so keeps the default player setting; the last assert shows that
            // the server switch alone spawns nothing for him.
            out = host.run("join Steve", "join Alex", "entities");
            assertTrue(out.contains("[to Steve] [PracticeBot] Your practice bot was spawned automatically."), out);
            assertTrue(out.contains("ZOMBIE 'Steve's Bot'"), out);
            assertFalse(out.contains("Alex's Bot") || out.contains("[to Alex] [PracticeBot] Your practice bot"), out);
        }
    }

    @Test
    void quitRemovesTheBotAndSavesTheFile() throws Exception {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "cmd Steve /bot spawn");
            File file = host.playerFile("Steve");
            // No file exists yet while Steve is online after his first join, so the later read
            // proves that the quit wrote it.
            assertFalse(file.exists());
            // "0 entities" shows the zombie left the world, and the two registry asserts show its
            // entry is gone too.
            String out = host.run("quit Steve", "entities");
            assertTrue(out.contains("0 entities"), out);
            assertNull(DraraRix.getInstance().getBotRegistry().getBot(Host.id("Steve")));
            assertEquals(0, DraraRix.getInstance().getBotRegistry().getActiveBotCount());
            assertTrue(Files.readString(file.toPath()).contains("\"totalSpawns\": 1"));
        }
    }

    @Test
    void settingsAndLoadoutSurviveRejoinAndRestart() throws Exception {
        try (Host host = new Host(dir)) {
            // All four changes are made by command and then saved by the quit; the JSON must hold
            // the difficulty and a helmet entry.
            host.run("join Steve", "cmd Steve /bot difficulty hard", "cmd Steve /bot reach 5.5",
                    "cmd Steve /bot health 60", "cmd Steve /bot loadout diamond", "quit Steve");
            String json = Files.readString(host.playerFile("Steve").toPath());
            assertTrue(json.contains("\"difficulty\": \"HARD\"") && json.contains("\"helmet\": \""), json);
            // Rejoining reads the file back; "/bot loadout" opens the loadout menu, and "menu
            // Steve" lists its slots.
            String out = host.run("join Steve", "cmd Steve /bot loadout", "menu Steve");
            assertTrue(out.contains("Your bot: Hard, reach 5.5, health 60"), out);
            assertTrue(out.contains("10: DIAMOND_HELMET") && out.contains("15: DIAMOND_SWORD"), out);
            // Slot 34 applies the Netherite preset with no quit before the restart, so the asserts
            // after the restart depend on it being saved without a quit.
            host.run("click Steve 34");
            host.restart();
            out = host.run("join Steve", "cmd Steve /bot loadout", "menu Steve");
            assertTrue(out.contains("Your bot: Hard, reach 5.5, health 60"), out);
            // Slot layout: 10 helmet, 37 boots, 15 sword, 24 shield.
            assertTrue(out.contains("10: NETHERITE_HELMET") && out.contains("37: NETHERITE_BOOTS")
                    && out.contains("15: NETHERITE_SWORD") && out.contains("24: SHIELD"), out);
        }
    }

    @Test
    void damagedOrOddDataLoadsDefaults() throws Exception {
        try (Host host = new Host(dir)) {
            // Steve's file is cut off mid-object and cannot parse; Alex's parses but has an
            // unknown difficulty, a reach above the limit, a health below it and a helmet that is
            // not Base64.
            write(host, "Steve", "{\"difficulty\": \"HARD\", ");
            write(host, "Alex", "{\"difficulty\": \"IMPOSSIBLE\", \"reach\": 9.0, \"health\": 5,"
                    + " \"loadout\": {\"helmet\": \"not base64!\"}}");
            String out = host.run("join Steve", "join Alex");
            assertTrue(out.contains("[SEVERE] [DraraRix] Error loading data for player " + Host.id("Steve")), out);
            assertTrue(out.contains("[to Steve] [PracticeBot] Your bot: Medium, reach 3.5, health 20"), out);
            assertTrue(out.contains("Failed to deserialize item"), out);
            // Each bad value is handled on its own: difficulty and health fall back to MEDIUM and
            // 20, while reach 9.0 is pulled down to the 6.0 maximum.
            assertTrue(out.contains("[to Alex] [PracticeBot] Your bot: Medium, reach 6.0, health 20"), out);
            // the unreadable file is kept beside the defaults saved on quit
            host.run("quit Steve");
            // The .broken copy keeps the exact unreadable text, and the regular file now holds
            // MEDIUM.
            File broken = host.dataFile("playerdata/" + Host.id("Steve") + ".json.broken");
            assertEquals("{\"difficulty\": \"HARD\", ", Files.readString(broken.toPath()));
            assertTrue(Files.readString(host.playerFile("Steve").toPath()).contains("\"MEDIUM\""));
        }
    }

    @Test
    void botKilledByItsOwnerDropsNothingCountsAndRespawns() throws Exception {
        try (Host host = new Host(dir)) {
            // Cuts the respawn delay from 60 to 20 ticks: the 10 ticks after the fatal hit inside
            // killBot plus the "tick 15" below make 25, which passes 20, while the check right
            // after the kill, at 10 ticks, still sees no zombie.
            host.edit("config.yml", "delay-ticks: 60", "delay-ticks: 20");
            host.restart();
            host.run("join Steve", "cmd Steve /bot loadout leather", "cmd Steve /bot spawn");
            String out = killBot(host);
            // The bot dies with no loot and no experience, and the owner's kill counts once.
            assertTrue(out.contains("ZOMBIE 'Steve's Bot' died at") && out.contains("drops: none; exp: 0"), out);
            assertEquals(1, data("Steve").getTotalKills());
            assertFalse(host.run("entities").contains("ZOMBIE"));
            out = host.run("tick 15", "entities");
            assertTrue(out.contains("Spawned bot for Steve") && out.contains("ZOMBIE 'Steve's Bot'"), out);
            // Two spawns: the manual one plus the automatic respawn.
            assertEquals(2, data("Steve").getTotalSpawns());

            // Flips only the enabled key whose next line is the "# Delay" comment; with it off, 35
            // ticks pass (10 plus 25), well over the 20-tick delay, and no zombie returns.
            host.edit("config.yml", "    enabled: true\n    # Delay", "    enabled: false\n    # Delay");
            host.restart();
            host.run("join Steve", "cmd Steve /bot spawn");
            assertTrue(killBot(host).contains("died at"));
            out = host.run("tick 25", "entities");
            assertFalse(out.contains("ZOMBIE"), out);
        }
    }

    @Test
    void playerKilledByHisBotCountsADeathOtherDeathsDoNot() {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "join Alex", "hold Alex NETHERITE_SWORD");
            // With 8 damage a hit, three hits make 24, which is more than a bare player's 20
            // health; Alex is not Steve's bot, so no death is counted.
            String out = host.run("hit Alex Steve", "tick 10", "hit Alex Steve", "tick 10", "hit Alex Steve");
            assertTrue(out.contains("Steve was slain by Alex"), out);
            assertEquals(0, data("Steve").getTotalDeaths());
            // Alex is moved to 20 64 20, away from the fight, before the bot spawns in netherite
            // gear against an unarmoured Steve.
            host.run("move Alex 20 64 20", "cmd Steve /bot loadout netherite", "cmd Steve /bot spawn");
            out = "";
            // Ticks in steps of ten until the bot's kill message appears, for at most 30 steps
            // (300 ticks), so a bot that never wins fails the test instead of hanging it.
            for (int i = 0; i < 30 && !out.contains("Steve was slain by Steve's Bot"); i++) {
                out += host.run("tick 10");
            }
            assertTrue(out.contains("Steve was slain by Steve's Bot"), out);
            assertEquals(1, data("Steve").getTotalDeaths());
        }
    }

    @Test
    void botTurnsBackToItsOwner() {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "join Alex", "cmd Steve /bot spawn");
            // The command points the bot at Alex, and the log shows the target it kept, which is
            // its owner.
            String out = host.run("target Steve Alex");
            assertTrue(out.contains("told to target Alex; its target is Steve"), out);
        }
    }

    @Test
    void reloadAppliesEditedFilesAndUpdatesLiveBots() throws Exception {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "cmd Steve /bot spawn");
            host.edit("config.yml", "welcome-enabled: true", "welcome-enabled: false");
            host.edit("messages.yml", "Opened the bot settings.", "Settings are open.");
            host.edit("difficulties.yml", "crit-chance: 40", "crit-chance: 77");
            // Health is changed in memory only, and all three files are edited while the plug-in
            // runs; the reload must reread them and push health 60 to the spawned bot.
            data("Steve").setHealth(60);
            DraraRix.getInstance().reloadPlugin();
            String out = host.run("entities", "cmd Steve /bot gui", "menu Steve", "join Alex");
            assertTrue(out.contains("Updated 1 active bots.") && out.contains("Plugin reloaded successfully!"), out);
            // "/60.0" in the entity list is the bot's max health after the reload.
            assertTrue(out.contains("ZOMBIE 'Steve's Bot'") && out.contains("/60.0 target Steve"), out);
            assertTrue(out.contains("[to Steve] [PracticeBot] Settings are open."), out);
            assertTrue(out.contains("Crit Chance: 77%"), out);
            // Alex joins after the reload, so the missing welcome proves config.yml was read
            // again.
            assertFalse(out.contains("Welcome, Alex"), out);
        }
    }
}
