/*
 * Drives PracticeBotAPI the way another plug-in would, against a Host that runs the plug-in in a
 * temporary directory. Each test opens its own Host in try-with-resources, so no bot or setting
 * carries over between tests. Steve joins through a console command. The tests then check both the
 * API's return values and the text the host prints for "entities" and "/bot info". They cover
 * spawning and removal, clamping of reach and health, loadouts, teleport, the delayed respawn,
 * null arguments and the reported version.
 */
package com.drararix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.drararix.api.PracticeBotAPI;
import com.drararix.bot.PracticeBot;
import com.drararix.bot.equipment.LoadoutPresets;
import com.drararix.difficulty.Difficulty;

/**
 * PracticeBotAPI called as another plug-in would, with the plug-in running on the console host.
 */
class ApiTest {

    /**
     * JUnit fills this with a temporary directory, which is passed to every Host.
     */
    @TempDir
    File dir;

    private static Player steve(Host host) {
        // The player is created by a host command and then looked up by exact name.
        host.run("join Steve");
        return host.console().getServer().getPlayerExact("Steve");
    }

    @Test
    void spawnsFindsAndRemovesABot() {
        try (Host host = new Host(dir)) {
            Player steve = steve(host);
            PracticeBotAPI api = PracticeBotAPI.getInstance();
            assertFalse(api.hasBot(steve));
            assertTrue(api.spawnBot(steve, steve.getLocation()));
            assertTrue(api.hasBot(steve));
            PracticeBot bot = api.getBot(steve).orElseThrow();
            assertEquals(steve.getUniqueId(), bot.getOwnerId());
            String out = host.run("entities");
            // The spawned entity must be a zombie named after its owner.
            assertTrue(out.contains("ZOMBIE 'Steve's Bot'"), out);
            // A second spawn is refused while the first bot exists.
            assertFalse(api.spawnBot(steve, steve.getLocation()), "a second bot");
            assertTrue(api.removeBot(steve));
            assertFalse(api.hasBot(steve));
            assertTrue(api.getBot(steve).isEmpty());
            // Removal kills the entity as well as clearing the registration, and a second removal
            // returns false.
            assertFalse(bot.getEntity().isValid());
            assertFalse(api.removeBot(steve));
        }
    }

    @Test
    void settingsAreClampedStoredAndPushedToTheLiveBot() {
        try (Host host = new Host(dir)) {
            Player steve = steve(host);
            PracticeBotAPI api = PracticeBotAPI.getInstance();
            api.spawnBot(steve, steve.getLocation());
            PracticeBot bot = api.getBot(steve).orElseThrow();

            api.setDifficulty(steve, Difficulty.HARD);
            assertEquals(Difficulty.HARD, api.getDifficulty(steve));
            assertEquals(Difficulty.HARD, bot.getDifficulty());

            // Reach is clamped to [3, 6]: 7.2 becomes 6.0 and 2.0 becomes 3.0, and the stored
            // value reaches the live bot.
            api.setReach(steve, 7.2);
            assertEquals(6.0, api.getReach(steve));
            assertEquals(6.0, bot.getReach());
            api.setReach(steve, 2.0);
            assertEquals(3.0, api.getReach(steve));

            // Health is clamped to [20, 100]: 150 becomes 100 and is set on the entity's
            // max-health attribute, then 10 becomes 20.
            api.setHealth(steve, 150);
            assertEquals(100.0, api.getHealth(steve));
            assertEquals(100.0, bot.getEntity().getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
            api.setHealth(steve, 10);
            assertEquals(20.0, api.getHealth(steve));

            // The command path must show the last stored values: Hard, 3.0 and 20.
            String out = host.run("cmd Steve /bot info");
            assertTrue(out.contains("Difficulty: Hard") && out.contains("Reach: 3.0 blocks")
                    && out.contains("Max Health: 20 HP"), out);
        }
    }

    @Test
    void loadoutOnALiveBotIsWornAtOnce() {
        try (Host host = new Host(dir)) {
            Player steve = steve(host);
            PracticeBotAPI api = PracticeBotAPI.getInstance();
            api.spawnBot(steve, steve.getLocation());
            Zombie entity = api.getBot(steve).orElseThrow().getEntity();
            // The netherite preset puts a shield in the off-hand. The entity's equipment changes
            // at once, and the stored loadout changes too.
            api.setLoadout(steve, LoadoutPresets.getPreset("netherite"));
            assertEquals("NETHERITE_HELMET NETHERITE_CHESTPLATE NETHERITE_SWORD SHIELD",
                    entity.getEquipment().getHelmet().getType() + " " + entity.getEquipment().getChestplate().getType()
                            + " " + entity.getEquipment().getItemInMainHand().getType() + " "
                            + entity.getEquipment().getItemInOffHand().getType());
            assertEquals("NETHERITE_HELMET", api.getLoadout(steve).getHelmet().getType().name());
        }
    }

    @Test
    void teleportMovesTheBot() {
        try (Host host = new Host(dir)) {
            Player steve = steve(host);
            PracticeBotAPI api = PracticeBotAPI.getInstance();
            // The entities listing prints the coordinates exactly as given, with the .5 block
            // centres.
            Location to = new Location(steve.getWorld(), 20.5, 64, -3.5);
            assertFalse(api.teleportBot(steve, to), "no bot yet");
            api.spawnBot(steve, steve.getLocation());
            assertTrue(api.teleportBot(steve, to));
            String out = host.run("entities");
            assertTrue(out.contains("ZOMBIE 'Steve's Bot' at world 20.5/64.0/-3.5"), out);
        }
    }

    @Test
    void respawnReplacesTheBotTenTicksLater() {
        try (Host host = new Host(dir)) {
            Player steve = steve(host);
            PracticeBotAPI api = PracticeBotAPI.getInstance();
            assertFalse(api.respawnBot(steve), "no bot yet");
            api.spawnBot(steve, steve.getLocation());
            // The id tells the replacement bot apart from the first one.
            UUID first = api.getBot(steve).orElseThrow().getBotId();
            assertTrue(api.respawnBot(steve));
            // Right after respawnBot no bot is registered; the new one exists only after ten
            // ticks.
            assertFalse(api.hasBot(steve));
            host.run("tick 10");
            assertNotEquals(first, api.getBot(steve).orElseThrow().getBotId());
        }
    }

    @Test
    void missingArgumentsAreRefusedWithoutEffect() {
        try (Host host = new Host(dir)) {
            Player steve = steve(host);
            PracticeBotAPI api = PracticeBotAPI.getInstance();
            // A null location or a null player is refused, and nothing is spawned.
            assertFalse(api.spawnBot(steve, null));
            assertFalse(api.spawnBot(null, steve.getLocation()));
            assertFalse(api.hasBot(steve));
        }
    }

    @Test
    void reportsVersionAndEnabled() {
        try (Host host = new Host(dir)) {
            PracticeBotAPI api = PracticeBotAPI.getInstance();
            assertEquals("2.0.0", api.getVersion());
            assertTrue(api.isEnabled());
        }
    }
}
