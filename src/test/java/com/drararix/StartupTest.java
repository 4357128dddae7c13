/*
 * Starts the plug-in in a temporary server folder, then checks its startup log, the default files
 * it writes, the command wiring and a clean stop. The second test seeds an edited difficulties.yml
 * before startup and checks how each level's profile is loaded from it or from defaults.
 */
package com.drararix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Zombie;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartupTest {

    @TempDir
    File dir;

    @Test
    void enablesAndDisables() throws Exception {
        try (Host host = new Host(dir)) {
            // With no commands, run returns the startup output alone.
            String start = host.run();
            assertTrue(start.contains("Advanced PvP Practice Bot Plugin"), start);
            assertTrue(start.contains("designed for Paper/Spigot"), start);
            assertTrue(start.contains("Compatible with Minecraft 1.21"), start);
            assertTrue(start.contains("No optional dependencies found"), start);
            assertTrue(start.contains("7 event listeners registered"), start);
            assertTrue(start.contains("Successfully enabled"), start);
            assertFalse(start.contains("not found in plugin.yml") || start.contains("SEVERE"), start);
            for (String name : new String[] {"config.yml", "messages.yml", "difficulties.yml"}) {
                // Each bundled file must have been written with content.
                assertTrue(host.dataFile(name).length() > 0, name);
            }
            // a command other than /bot proves the four commands are wired, and gives stop a bot to remove
            String spawn = host.run("join Steve", "cmd Steve /pvpbot spawn");
            assertTrue(spawn.contains("Your practice bot has been spawned!"), spawn);
            // Stopping must remove the one bot, save the one player's data and leave a single file
            // in playerdata.
            String stop = host.run("stop");
            assertTrue(stop.contains("Removed 1 active bots."), stop);
            assertFalse(host.console().getServer().getWorld("world").getEntities().stream()
                    .anyMatch(e -> e instanceof Zombie), "a bot outlived the plug-in");
            assertTrue(stop.contains("Saved data for 1 players."), stop);
            assertTrue(stop.contains("DraraRix disabled successfully."), stop);
            assertEquals(1, host.dataFile("playerdata").list().length);
        }
    }

    @Test
    void editedDifficultiesAreKeptAndAMissingSectionUsesItsOwnLevelDefaults() throws Exception {
        // Starts from the built copy of the bundled file, so the edits match its exact text.
        String bundled = Files.readString(Path.of("target/classes/difficulties.yml"));
        // Raises medium's crit chance from 40 to 77; the lazy (?s) pattern removes the whole hard
        // section, across lines, up to the line that starts hacker.
        String edited = bundled.replace("  medium:\n    crit-chance: 40", "  medium:\n    crit-chance: 77")
                .replaceAll("(?s)  hard:\n.*?(?=  hacker:)", "");
        // Fails early if the bundled text changes and either edit stops matching.
        assertFalse(edited.contains("hard:") || !edited.contains("crit-chance: 77"), edited);
        Path file = dir.toPath().resolve("plugins/DraraRix/difficulties.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, edited);
        try (Host host = new Host(dir)) {
            String start = host.run();
            assertTrue(start.contains("Loaded profile: MEDIUM - DifficultyProfile{difficulty=MEDIUM, critChance=77"), start);
            assertTrue(start.contains("No configuration found for HARD, using defaults."), start);
            assertTrue(start.contains("Successfully enabled"), start);
            // The edited file must be left as written and not refilled with defaults.
            assertEquals(edited, Files.readString(file));
            // the fallback is HARD's own profile (crit 80), not the generic per-key 50
            String hard = host.run("join Steve", "cmd Steve /bot difficulty hard");
            assertTrue(hard.contains("Crit Chance: 80%") && hard.contains("Combo Chance: 90%"), hard);
            // Medium keeps the edited 77 from the file.
            String medium = host.run("cmd Steve /bot difficulty medium");
            assertTrue(medium.contains("Crit Chance: 77%"), medium);
        }
    }
}
