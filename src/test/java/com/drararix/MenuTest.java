/*
 * Tests the two inventory menus that /bot gui and /bot loadout open. Each test joins Steve through
 * a Host in a temporary folder, clicks slots by number and reads the menu back with "menu Steve",
 * whose lines read "slot: ITEM "name" | lore". A change is checked in up to three places: the
 * redrawn menu, the saved player file and, when a bot is spawned, the live PracticeBot from the
 * registry. In the settings menu, slots 9/11, 12/14 and 15/17 step difficulty, reach and health
 * down and up. The loadout menu shows the bot's equipment beside preset, save, reset and back
 * buttons.
 */
package com.drararix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararix.bot.PracticeBot;
import com.drararix.data.PlayerData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.inventory.EntityEquipment;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

    @TempDir
    File dir;

    /**
     * Every test here plays as Steve, and both the registry and the data manager are keyed by this
     * id.
     */
    private static final UUID STEVE = Host.id("Steve");

    /**
     * Called only in tests that ran /bot spawn first.
     */
    private static PracticeBot bot() {
        return DraraRix.getInstance().getBotRegistry().getBot(STEVE);
    }

    /**
     * Read while Steve is still online, so asserts on it show that menu changes are saved at once,
     * not only on quit.
     */
    private String file(Host host) throws Exception {
        return Files.readString(host.playerFile("Steve").toPath());
    }

    /** The item type stored for one loadout slot in the player's file (Base64 of YAML). */
    private String stored(Host host, String slot) throws Exception {
        // Takes the first "slot": "value" pair; Base64 text never contains a quote, so [^"]+ takes
        // the whole value. The decoded YAML names the item type, and callers search it for that
        // name.
        Matcher m = Pattern.compile("\"" + slot + "\": \"([^\"]+)\"").matcher(file(host));
        assertTrue(m.find(), file(host));
        return new String(Base64.getDecoder().decode(m.group(1)), StandardCharsets.UTF_8);
    }

    /**
     * Repeats one click and joins all output, so callers can count messages across the clicks.
     */
    private static String clicks(Host host, String player, int slot, int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(host.run("click " + player + " " + slot));
        }
        return out.toString();
    }

    @Test
    void settingsMenuOpensWithTheSavedValues() {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "cmd Steve /bot difficulty easy", "cmd Steve /bot reach 4.5",
                    "cmd Steve /bot health 40");
            String out = host.run("cmd Steve /bot gui", "menu Steve");
            assertTrue(out.contains("Opened the bot settings."), out);
            // 27 slots is three rows; slots 10, 13 and 16 hold the three values, 22 opens the
            // loadout and 26 closes.
            assertTrue(out.contains("Menu 'Bot Settings' (27 slots)"), out);
            assertTrue(out.contains("10: DIAMOND_SWORD \"Difficulty: Easy\""), out);
            assertTrue(out.contains("Crit Chance: 10%"), out);
            assertTrue(out.contains("13: STICK \"Attack Reach\" | Current: 4.5 blocks"), out);
            // 40 HP shows as 20 hearts, at two HP a heart.
            assertTrue(out.contains("16: GOLDEN_APPLE \"Max Health\" | Current: 40 HP (20 hearts)"), out);
            assertTrue(out.contains("22: ARMOR_STAND \"Edit Loadout\""), out);
            assertTrue(out.contains("26: BARRIER \"Close\""), out);
        }
    }

    @Test
    void settingsArrowsChangeRedrawSaveAndUpdateTheLiveBot() throws Exception {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "cmd Steve /bot spawn", "cmd Steve /bot gui");
            // Each row is the slot clicked, the text expected in the redrawn menu, and the bot's
            // "difficulty reach maxHealth". Reach steps by 0.5 (3.5 to 4.0) and health by 10 (20
            // to 30, or 15 hearts); the last three rows step each value back down to its default.
            String[][] steps = {
                {"11", "Difficulty: Hard", "HARD 3.5 20.0"}, {"14", "Current: 4.0 blocks", "HARD 4.0 20.0"},
                {"17", "Current: 30 HP (15 hearts)", "HARD 4.0 30.0"}, {"9", "Difficulty: Medium", "MEDIUM 4.0 30.0"},
                {"12", "Current: 3.5 blocks", "MEDIUM 3.5 30.0"}, {"15", "Current: 20 HP (10 hearts)", "MEDIUM 3.5 20.0"}};
            for (String[] step : steps) {
                String out = host.run("click Steve " + step[0], "menu Steve");
                // "was cancelled" shows that the button cannot be taken out of the menu.
                assertTrue(out.contains("Click on slot " + step[0] + " was cancelled") && out.contains(step[1]), out);
                assertEquals(step[2], bot().getDifficulty() + " " + bot().getReach() + " " + bot().getMaxHealth());
                if (step[0].equals("11")) {
                    assertTrue(out.contains("[to Steve] [PracticeBot] Difficulty set to Hard."), out);
                }
                // After slot 17, all three changes must already be in the file, and the entity
                // list shows max health 30.
                if (step[0].equals("17")) {
                    String json = file(host);
                    assertTrue(json.contains("\"difficulty\": \"HARD\"") && json.contains("\"reach\": 4.0")
                            && json.contains("\"health\": 30.0"), json);
                    assertTrue(host.run("entities").contains("/30.0 target Steve"));
                }
            }
        }
    }

    @Test
    void settingsValuesStopAtTheirLimits() throws Exception {
        try (Host host = new Host(dir)) {
            host.run("join Steve op", "cmd Steve /bot gui");
            String out = clicks(host, "Steve", 9, 3);
            // Three left clicks from Medium: the first reaches Easy, and the next two find the
            // lowest level and send nothing. Splitting with limit -1 keeps trailing parts, so
            // parts minus one is the number of messages.
            assertEquals(1, out.split("Difficulty set to", -1).length - 1, out);
            assertTrue(host.run("menu Steve").contains("Difficulty: Easy"));
            out = clicks(host, "Steve", 11, 4);
            // Four right clicks from Easy give three messages (Medium, Hard, Hacker); the fourth
            // finds the top and sends nothing.
            assertEquals(3, out.split("Difficulty set to", -1).length - 1, out);
            clicks(host, "Steve", 12, 2);
            // Two left clicks from 3.5 still show 3.0, so the second click changed nothing and 3.0
            // is the floor.
            assertTrue(host.run("menu Steve").contains("Current: 3.0 blocks"));
            // Seven right clicks would reach 3.0 + 7 × 0.5 = 6.5, but reach stops at 6.0.
            clicks(host, "Steve", 14, 7);
            clicks(host, "Steve", 15, 1);
            // Health is already 20, the floor, so the left click leaves it.
            assertTrue(host.run("menu Steve").contains("Current: 20 HP"));
            // Nine right clicks would reach 20 + 9 × 10 = 110; health stops at 100, or 50 hearts.
            clicks(host, "Steve", 17, 9);
            out = host.run("menu Steve");
            assertTrue(out.contains("Difficulty: Hacker") && out.contains("Current: 6.0 blocks")
                    && out.contains("Current: 100 HP (50 hearts)"), out);
            String json = file(host);
            // The file holds the capped values.
            assertTrue(json.contains("\"reach\": 6.0") && json.contains("\"health\": 100.0"), json);
        }
    }

    @Test
    void clicksOutsideTheButtonsChangeNothing() {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "cmd Steve /bot gui");
            String before = host.run("menu Steve");
            // Slots 0 and 18 are empty settings slots and 40 lies past the 27 menu slots; each
            // click is still cancelled, sends no chat and leaves the menu and the data at their
            // defaults.
            String out = host.run("click Steve 0", "click Steve 18", "click Steve 40");
            assertTrue(out.contains("Click on slot 0 was cancelled") && out.contains("Click on slot 40 was cancelled"), out);
            assertFalse(out.contains("[to Steve]"), out);
            assertEquals(before, host.run("menu Steve"));
            PlayerData data = DraraRix.getInstance().getPlayerDataManager().getPlayerData(STEVE);
            assertEquals("MEDIUM 3.5 20.0", data.getDifficulty() + " " + data.getReach() + " " + data.getHealth());
        }
    }

    @Test
    void loadoutButtonOpensTheLoadoutMenuNextTickAndCloseCloses() {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "cmd Steve /bot gui");
            // Slot 22 does not switch the menu during the click itself; the player still has Bot
            // Settings open until one tick has passed.
            String out = host.run("click Steve 22", "player Steve");
            assertTrue(out.contains("menu 'Bot Settings'"), out);
            // Slot 30 in the loadout menu is the Leather preset.
            out = host.run("tick 1", "player Steve", "click Steve 30");
            assertTrue(out.contains("menu 'Bot Loadout'"), out);
            assertTrue(out.contains("Applied the leather loadout."), out);
            // Slot 26 closes the menu; a later click on 11 finds no menu, and the GuiManager no
            // longer counts one as open.
            out = host.run("cmd Steve /bot gui", "click Steve 26", "player Steve", "click Steve 11");
            assertTrue(out.contains("menu none") && out.contains("Steve has no menu open"), out);
            assertFalse(DraraRix.getInstance().getGuiManager().hasGuiOpen(host.console().getServer().getPlayerExact("Steve")));
        }
    }

    @Test
    void loadoutMenuShowsEquipmentAndPresetButtonsApplyToDataAndLiveBot() {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "cmd Steve /bot loadout iron", "cmd Steve /bot spawn");
            String out = host.run("cmd Steve /bot loadout", "menu Steve");
            // 54 slots is six rows; the armour runs down one column nine slots apart (10, 19, 28,
            // 37), with the sword at 15, the shield at 24 and the presets at 30–34.
            assertTrue(out.contains("Menu 'Bot Loadout' (54 slots)"), out);
            assertTrue(out.contains("10: IRON_HELMET") && out.contains("19: IRON_CHESTPLATE")
                    && out.contains("28: IRON_LEGGINGS") && out.contains("37: IRON_BOOTS")
                    && out.contains("15: IRON_SWORD") && out.contains("24: SHIELD"), out);
            assertTrue(out.contains("30: LEATHER_CHESTPLATE \"Leather Preset\"")
                    && out.contains("31: CHAINMAIL_CHESTPLATE \"Chainmail Preset\"")
                    && out.contains("32: IRON_CHESTPLATE \"Iron Preset\"")
                    && out.contains("33: DIAMOND_CHESTPLATE \"Diamond Preset\"")
                    && out.contains("34: NETHERITE_CHESTPLATE \"Netherite Preset\""), out);
            // One preset click must reach the menu, the live entity's equipment and the stored
            // loadout data.
            out = host.run("click Steve 33", "menu Steve");
            assertTrue(out.contains("Applied the diamond loadout."), out);
            assertTrue(out.contains("10: DIAMOND_HELMET") && out.contains("15: DIAMOND_SWORD"), out);
            EntityEquipment gear = bot().getEntity().getEquipment();
            assertEquals("DIAMOND_HELMET", gear.getHelmet().getType().name());
            assertEquals("DIAMOND_SWORD", gear.getItemInMainHand().getType().name());
            assertEquals("DIAMOND_BOOTS", DraraRix.getInstance().getPlayerDataManager().getPlayerData(STEVE)
                    .getLoadout().getBoots().getType().name());
        }
    }

    @Test
    void loadoutSaveResetAndBack() throws Exception {
        try (Host host = new Host(dir)) {
            host.run("join Steve", "cmd Steve /bot loadout leather", "cmd Steve /bot spawn", "cmd Steve /bot loadout");
            // Slot 34 applies Netherite, and 48 saves it to the file and to the bot.
            String out = host.run("click Steve 34", "click Steve 48");
            assertTrue(out.contains("Loadout saved and applied."), out);
            assertTrue(stored(host, "helmet").contains("NETHERITE_HELMET"), file(host));
            assertTrue(stored(host, "shield").contains("SHIELD"), file(host));
            assertEquals("NETHERITE_SWORD", bot().getEntity().getEquipment().getItemInMainHand().getType().name());
            // Slot 49 resets to the default iron loadout with a shield, both in the menu and on
            // the bot.
            out = host.run("click Steve 49", "menu Steve");
            assertTrue(out.contains("Loadout reset to default."), out);
            assertTrue(out.contains("10: IRON_HELMET") && out.contains("24: SHIELD"), out);
            assertEquals("IRON_SWORD", bot().getEntity().getEquipment().getItemInMainHand().getType().name());
            // Slot 50 goes back to the settings menu, and like slot 22 it switches only after one
            // tick.
            out = host.run("click Steve 50", "player Steve");
            assertTrue(out.contains("menu 'Bot Loadout'"), out);
            assertTrue(host.run("tick 1", "player Steve").contains("menu 'Bot Settings'"));
        }
    }
}
