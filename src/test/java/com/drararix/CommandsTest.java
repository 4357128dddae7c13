/*
 * Checks the /bot sub-commands, their aliases, permissions and tab completion by running console
 * lines and matching the printed replies. Most tests build the host with started, which runs join
 * and grant lines at once, then use says. says runs one line, and when an expected text is missing
 * it fails with that line, the text and the full output. Some tests also read the bot or the
 * player's settings through PracticeBotAPI, to confirm that a reply matches the stored state.
 */
package com.drararix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.drararix.api.PracticeBotAPI;

/**
 * The /bot sub-commands as players and the console run them on the console host.
 */
class CommandsTest {

    /**
     * Start of the bot's line in the entities listing, a zombie named after its owner; whether a
     * listing contains it tells whether Steve's bot exists.
     */
    private static final String BOT = "ZOMBIE 'Steve's Bot'";

    @TempDir
    File dir;

    /** Runs one line and asserts that its output contains every expected text. */
    private static String says(Host host, String line, String... expected) {
        // run returns only what was printed since the previous run, so the checks see just this
        // line's replies.
        String out = host.run(line);
        for (String text : expected) {
            assertTrue(out.contains(text), line + " -> expected '" + text + "' in:\n" + out);
        }
        return out;
    }

    private static Host started(File dir, String... joins) {
        // The constructor already starts the server, and running the lines also takes in the
        // start-up output.
        Host host = new Host(dir);
        host.run(joins);
        return host;
    }

    @Test
    void spawnCreatesOneBotAndRefusesASecond() {
        try (Host host = started(dir, "join Steve")) {
            says(host, "cmd Steve /bot spawn", "Your practice bot has been spawned!");
            says(host, "entities", BOT + " at world 0.5/64.0/0.5", "target Steve");
            says(host, "cmd Steve /bot spawn", "You already have a bot. Use /bot remove first.");
            // Two entities are Steve and a single bot, so the refused second spawn made nothing.
            says(host, "entities", "2 entities");
        }
    }

    @Test
    void spawnFollowsTheWorldRulesOfConfig() throws Exception {
        try (Host host = new Host(dir)) {
            // Whitelist mode listing only arena turns bots off in the default world; each pair
            // must match the default config text exactly.
            host.edit("config.yml", "mode: BLACKLIST", "mode: WHITELIST", "list: []", "list: [arena]");
            host.restart();
            // The arena world is created while Steve stays in the default world, so the spawn is
            // refused there.
            host.run("join Steve", "world arena");
            says(host, "cmd Steve /bot spawn", "Bots are disabled in this world.");
            assertFalse(host.run("entities").contains(BOT));
            host.run("move Steve 0 64 0 arena");
            says(host, "cmd Steve /bot spawn", "Your practice bot has been spawned!");
        }
    }

    @Test
    void removeTakesTheBotAway() {
        try (Host host = started(dir, "join Steve", "cmd Steve /bot spawn")) {
            String out = host.run("cmd Steve /bot remove", "entities");
            // One entity left means only the owner remains.
            assertTrue(out.contains("1 entities") && !out.contains(BOT), out);
            says(host, "cmd Steve /bot remove", "You don't have a bot.");
        }
    }

    @Test
    void respawnBringsTheBotBackAfterTenTicks() {
        try (Host host = started(dir, "join Steve")) {
            says(host, "cmd Steve /bot respawn", "You don't have a bot.", "Use /bot spawn to create a new bot.");
            host.run("cmd Steve /bot spawn");
            says(host, "cmd Steve /bot respawn", "Respawning your bot...");
            // After nine ticks the bot is still gone, and the tenth tick brings it back with its
            // message.
            assertFalse(host.run("tick 9", "entities").contains(BOT));
            says(host, "tick 1", "Your bot has been respawned!");
            says(host, "entities", BOT);
        }
    }

    @Test
    void teleportMovesTheBotToItsOwner() {
        try (Host host = started(dir, "join Steve")) {
            says(host, "cmd Steve /bot teleport", "You don't have a bot.");
            // The owner's exact coordinates, including the negative z, reappear in the bot's
            // position after teleport.
            host.run("cmd Steve /bot spawn", "move Steve 10 64 -7");
            says(host, "cmd Steve /bot teleport", "Your bot has been teleported to you.");
            says(host, "entities", BOT + " at world 10.0/64.0/-7.0");
        }
    }

    @Test
    void difficultyShowsSetsAndRefuses() {
        try (Host host = started(dir, "join Steve", "join Alex op", "cmd Steve /bot spawn")) {
            // With no argument the reply gives the current level along with the usage.
            says(host, "cmd Steve /bot difficulty", "Current difficulty: Medium", "Usage: /bot difficulty");
            // Level names are matched in any case, and the reply shows the level's crit chance.
            says(host, "cmd Steve /bot difficulty HARD", "Difficulty set to Hard.", "Crit Chance: 80%");
            says(host, "cmd Steve /bot difficulty extreme", "Unknown difficulty: extreme",
                    "Valid difficulties: easy, medium, hard, hacker");
            // Hacker needs operator rights, and the refusal keeps Hard, as the next two checks
            // confirm through the command and through the API.
            says(host, "cmd Steve /bot difficulty hacker", "You don't have permission to use Hacker difficulty.");
            says(host, "cmd Steve /bot difficulty", "Current difficulty: Hard");
            PracticeBotAPI api = PracticeBotAPI.getInstance();
            assertEquals("HARD", api.getBot(host.console().getServer().getPlayerExact("Steve"))
                    .orElseThrow().getDifficulty().name());
            // Alex is op, so the same request works even though he has no bot.
            says(host, "cmd Alex /bot difficulty hacker", "Difficulty set to Hacker.");
        }
    }

    @Test
    void reachShowsSetsAndRejects() {
        try (Host host = started(dir, "join Steve")) {
            says(host, "cmd Steve /bot reach", "Current reach: 3.5 blocks", "Usage: /bot reach <3.0-6.0>");
            says(host, "cmd Steve /bot reach 6.0", "Reach set to 6.0 blocks.");
            // A value too large, a word and NaN all get the same range message and leave 6.0 in
            // place.
            for (String bad : new String[]{"6.1", "far", "NaN"}) {
                says(host, "cmd Steve /bot reach " + bad, "Reach must be a number from 3.0 to 6.0.");
            }
            says(host, "cmd Steve /bot reach", "Current reach: 6.0 blocks");
        }
    }

    @Test
    void healthShowsSetsAndRejects() {
        try (Host host = started(dir, "join Steve", "cmd Steve /bot spawn")) {
            says(host, "cmd Steve /bot health", "Current health: 20 HP (10 hearts)", "Usage: /bot health <20-100>");
            // An odd value is stored as the next even number: 33 becomes 34 HP, or 17 hearts.
            says(host, "cmd Steve /bot health 33", "Health set to 34 HP (17 hearts).");
            // The live bot's maximum health changes at once.
            says(host, "entities", "/34.0 target Steve");
            says(host, "cmd Steve /bot health 101", "Health must be from 20 to 100.");
            // A word gets its own message, while NaN gets the range message.
            says(host, "cmd Steve /bot health lots", "Not a number: lots");
            says(host, "cmd Steve /bot health NaN", "Health must be from 20 to 100.");
            says(host, "cmd Steve /bot health", "Current health: 34 HP (17 hearts)");
        }
    }

    @Test
    void loadoutPresetIsWornAtOnceAndUnknownNamesListPresets() {
        try (Host host = started(dir, "join Steve", "cmd Steve /bot spawn")) {
            says(host, "cmd Steve /bot loadout Diamond", "Applied the diamond loadout.");
            Zombie bot = PracticeBotAPI.getInstance().getBot(host.console().getServer().getPlayerExact("Steve"))
                    .orElseThrow().getEntity();
            EntityEquipment gear = bot.getEquipment();
            // The four slot types are joined into one string, so a mismatch shows all of them;
            // "Diamond" also shows that preset names are matched in any case.
            assertEquals("DIAMOND_HELMET DIAMOND_BOOTS DIAMOND_SWORD SHIELD", gear.getHelmet().getType() + " "
                    + gear.getBoots().getType() + " " + gear.getItemInMainHand().getType() + " "
                    + gear.getItemInOffHand().getType());
            says(host, "cmd Steve /bot loadout gold", "No loadout preset named gold.",
                    "Available presets: leather, chainmail, iron, diamond, netherite, default");
            // The unknown preset left the diamond gear on the bot.
            assertEquals("DIAMOND_HELMET", bot.getEquipment().getHelmet().getType().name());
        }
    }

    @Test
    void infoShowsBotStatusAndSettings() {
        try (Host host = started(dir, "join Steve")) {
            says(host, "cmd Steve /bot info", "Practice Bot Information", "Status: ✗ Not spawned", "Reach: 3.5 blocks");
            host.run("cmd Steve /bot spawn");
            // Health shows the bot's current value with a decimal, and Max Health shows whole HP.
            says(host, "cmd Steve /bot info", "Status: ✓ Active", "Health: 20.0/20 HP", "Max Health: 20 HP");
        }
    }

    @Test
    void debugIsForOperatorsOnly() {
        try (Host host = started(dir, "join Steve", "join Alex op")) {
            // Steve is refused before any bot lookup, while Alex, who is op, gets as far as the
            // no-bot reply.
            says(host, "cmd Steve /bot debug", "You don't have permission to do that.");
            says(host, "cmd Alex /bot debug", "No bot found!");
            host.run("cmd Alex /bot spawn");
            says(host, "cmd Alex /bot debug", "Bot Debug Information", "Custom Name: Alex's Bot", "Target: ✓ Alex");
        }
    }

    @Test
    void helpListsOnlyWhatThePlayerMayUse() {
        try (Host host = started(dir, "join Steve", "join Alex op")) {
            // The bare command and help both print the list, and debug is left out because Steve
            // is not op.
            for (String line : new String[]{"cmd Steve /bot", "cmd Steve /bot help"}) {
                String out = says(host, line, "Practice Bot Commands:", "/bot spawn - Spawn your practice bot",
                        "/bot info - View bot information");
                assertFalse(out.contains("/bot debug"), out);
            }
            says(host, "cmd Alex /bot help", "/bot debug - Show detailed bot debug information");
        }
    }

    @Test
    void unknownSubCommandIsNamed() {
        try (Host host = started(dir, "join Steve")) {
            says(host, "cmd Steve /bot fly", "Unknown sub-command: fly. Use /bot help for a list.");
        }
    }

    @Test
    void subCommandWithoutPermissionIsRefused() {
        // The grant line sets the reach permission to false for Steve alone.
        try (Host host = started(dir, "join Steve", "grant Steve practicebot.reach false")) {
            String out = says(host, "cmd Steve /bot reach 5", "You don't have permission to do that.");
            assertFalse(out.contains("Reach set"), out);
            // Reach stays at the 3.5 default, so the refused command changed nothing.
            assertEquals(3.5, PracticeBotAPI.getInstance().getReach(host.console().getServer().getPlayerExact("Steve")));
        }
    }

    @Test
    void consoleIsToldOnlyPlayersMayUseIt() {
        try (Host host = started(dir)) {
            // A console line runs as the server console, and the [to CONSOLE] prefix shows where
            // the reply went.
            says(host, "console /bot spawn", "[to CONSOLE] Only players can use this command.");
        }
    }

    @Test
    void tabCompletesNamesAndArgumentsByPermission() {
        try (Host host = started(dir, "join Steve", "join Alex op")) {
            // For a player who is not op, the sub-commands come in a fixed order without debug;
            // the final newline pins the end of the list.
            says(host, "tab Steve /bot ",
                    "'/bot ': spawn, remove, respawn, teleport, difficulty, reach, health, loadout, gui, info\n");
            says(host, "tab Alex /bot de", "'/bot de': debug\n");
            says(host, "tab Steve /bot re", "'/bot re': remove, respawn, reach\n");
            // Steve is not op, so hacker is not offered; Alex gets it, here through the level
            // alias.
            says(host, "tab Steve /bot difficulty ", "'/bot difficulty ': easy, medium, hard\n");
            says(host, "tab Alex /bot level h", "'/bot level h': hard, hacker\n");
            says(host, "tab Steve /bot loadout D", "'/bot loadout D': diamond, default\n");
            // Reach suggestions step by 0.5 over the allowed 3.0 to 6.0, and health suggestions
            // step by 20 over 20 to 100, asked here through the hp alias.
            says(host, "tab Steve /bot reach ", "3.0, 3.5, 4.0, 4.5, 5.0, 5.5, 6.0\n");
            says(host, "tab Steve /bot hp ", "20, 40, 60, 80, 100\n");
            // A sub-command that takes no argument offers nothing.
            says(host, "tab Steve /bot spawn ", "(none)");
        }
    }

    @Test
    void unsharedAliasesAndCommandLabelsRouteToTheirSubCommand() {
        try (Host host = started(dir, "join Steve", "join Alex op")) {
            // Each removal alias is tried on a newly made bot, and create is itself a spawn alias.
            for (String alias : new String[]{"delete", "despawn", "dismiss"}) {
                says(host, "cmd Steve /bot create", "Your practice bot has been spawned!");
                assertFalse(host.run("cmd Steve /bot " + alias, "entities").contains(BOT), alias);
            }
            host.run("cmd Steve /bot spawn");
            // Pairs of an alias, with any argument, and a text its sub-command prints, checked
            // while Steve has a bot.
            String[][] cases = {
                    {"tp", "teleported to you"}, {"bring", "teleported to you"},
                    {"diff", "Current difficulty"}, {"level", "Current difficulty"},
                    {"range", "Current reach"}, {"distance", "Current reach"},
                    {"hp", "Current health"}, {"hearts", "Current health"},
                    {"equipment x", "No loadout preset named x"}, {"gear x", "No loadout preset named x"},
                    {"armor x", "No loadout preset named x"},
                    {"menu", "Opened the bot settings."}, {"settings", "Opened the bot settings."},
                    {"stats", "Practice Bot Information"}, {"information", "Practice Bot Information"},
            };
            for (String[] c : cases) {
                says(host, "cmd Steve /bot " + c[0], c[1]);
            }
            // test goes to debug for Alex, the op, who has no bot.
            says(host, "cmd Alex /bot test", "No bot found!");
            host.run("cmd Steve /bot remove");
            // Once the bot is gone, each respawn alias gives the no-bot reply.
            for (String alias : new String[]{"reset", "restart", "reload"}) {
                says(host, "cmd Steve /bot " + alias, "Use /bot spawn to create a new bot.");
            }
            // The other command labels reach the same sub-commands.
            for (String label : new String[]{"practicebot", "pbot", "pvpbot"}) {
                says(host, "cmd Steve /" + label + " reach", "Current reach");
            }
        }
    }
}
