/*
 * Starts the host with optional plug-ins loaded beside the practice bot and checks that it hooks
 * into each one. With PlaceholderAPI, every practicebot placeholder is expanded for a player
 * before and after he has a bot. With Vault and WorldGuard, a region refuses spawns only inside
 * its box, and the Vault hook reports players' groups.
 */
package com.drararix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.drararix.hooks.VaultHook;

class HooksTest {

    /**
     * Covers each placeholder key and labels each value, so one contains check matches the whole
     * expansion.
     */
    private static final String ALL = "placeholder Steve has=%practicebot_has_bot% d=%practicebot_difficulty%"
            + " r=%practicebot_reach% h=%practicebot_health% hh=%practicebot_hearts% bh=%practicebot_bot_health%"
            + " bm=%practicebot_bot_health_max% bs=%practicebot_bot_state% ts=%practicebot_total_spawns%";

    @TempDir
    File dir;

    @Test
    void placeholdersGiveThePlayersValuesWithAndWithoutABot() {
        try (Host host = new Host(dir, "PlaceholderAPI")) {
            // The first run returns the start-up log, and the hook count shows that only the
            // loaded plug-in was hooked.
            String start = host.run();
            assertTrue(start.contains("Hooked into PlaceholderAPI!"), start);
            assertTrue(start.contains("1 optional hook(s) enabled."), start);
            assertFalse(start.contains("Vault") || start.contains("Failed to hook"), start);

            String without = host.run("join Steve", ALL);
            // With no bot the defaults show: Medium, 3.5 reach, 20 health or 10 hearts, and zero
            // bot health and spawns.
            assertTrue(without.contains("has=false d=Medium r=3.5 h=20 hh=10 bh=0 bm=0 bs=Not Spawned ts=0"), without);

            String with = host.run("cmd Steve /bot difficulty hard", "cmd Steve /bot reach 4.5",
                    "cmd Steve /bot health 30", "cmd Steve /bot spawn", ALL);
            // 30 is even, so it stays 30, giving 15 hearts; the new bot is Idle and the spawn
            // count is 1.
            assertTrue(with.contains("has=true d=Hard r=4.5 h=30 hh=15 bh=30.0 bm=30 bs=Idle ts=1"), with);

            String other = host.run("placeholder Steve a=%practicebot_nope% b=%practicebot_HAS_BOT%");
            // An unknown key is left as written, and keys are matched in any case.
            assertTrue(other.contains("a=%practicebot_nope% b=true"), other);
        }
    }

    @Test
    void vaultAndWorldGuardHookAndADenyingRegionRefusesSpawnsOnlyInsideIt() {
        try (Host host = new Host(dir, "Vault", "WorldGuard")) {
            String start = host.run();
            assertTrue(start.contains("Hooked into Vault!"), start);
            assertTrue(start.contains("Hooked into WorldGuard!"), start);
            assertTrue(start.contains("2 optional hook(s) enabled."), start);
            assertFalse(start.contains("PlaceholderAPI"), start);

            // The box spans -5 to 5 on x and z and 0 to 100 on y, which contains Steve's join
            // point.
            String inside = host.run("region arena world -5 0 -5 5 100 5", "join Steve", "cmd Steve /bot spawn",
                    "entities");
            assertTrue(inside.contains("Bots can't be spawned in this region."), inside);
            assertFalse(inside.contains("Spawned bot") || inside.contains("ZOMBIE"), inside);

            // 50, 64, 50 lies outside the box, so the spawn works there.
            String outside = host.run("move Steve 50 64 50", "cmd Steve /bot spawn", "entities");
            assertTrue(outside.contains("Your practice bot has been spawned!"), outside);
            assertTrue(outside.contains("ZOMBIE 'Steve's Bot' at world 50.0/64.0/50.0"), outside);

            // Alex gets group.vip, Olga is op but not in the group, and Steve keeps only the
            // default group.
            host.run("join Alex", "grant Alex group.vip", "join Olga op");
            VaultHook vault = DraraRix.getInstance().getVaultHook();
            Server server = host.console().getServer();
            assertEquals("vip", vault.getPrimaryGroup(server.getPlayerExact("Alex")));
            assertTrue(vault.inGroup(server.getPlayerExact("Alex"), "vip"));
            assertFalse(vault.inGroup(server.getPlayerExact("Olga"), "vip"));
            assertArrayEquals(new String[] {"default"}, vault.getGroups(server.getPlayerExact("Steve")));
        }
    }
}
