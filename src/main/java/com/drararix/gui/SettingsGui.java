/*
 * Builds and drives a three-row chest menu where a player views and adjusts their own bot's
 * difficulty, attack reach and max health, and opens the loadout editor. Each render reads the
 * player's PlayerData and redraws every slot from it, so the inventory holds no state of its own.
 * A click is mapped by slot number to a change, which is clamped, written to PlayerData, pushed to
 * any spawned bot and redrawn. PlayerData is then saved.
 */
package com.drararix.gui;

import com.drararix.DraraRix;
import com.drararix.bot.PracticeBot;
import com.drararix.commands.subcommands.HealthCommand;
import com.drararix.commands.subcommands.ReachCommand;
import com.drararix.commands.subcommands.SubCommand;
import com.drararix.data.PlayerData;
import com.drararix.difficulty.Difficulty;
import com.drararix.difficulty.DifficultyProfile;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Menu instances share no mutable state, because all per-player values come from PlayerData on
 * each render or click.
 */
public class SettingsGui {

    private final DraraRix plugin;

    // GUI Layout
    private static final String GUI_TITLE = "§6§lBot Settings";
    private static final int GUI_SIZE = 27; // 3 rows

    // Slots
    private static final int DIFFICULTY_SLOT = 10;
    /**
     * Slots 9 to 17 are the middle row of nine, so each setting sits between its own pair of
     * buttons: difficulty 9-11, reach 12-14 and health 15-17.
     */
    private static final int DIFFICULTY_PREV = 9;
    private static final int DIFFICULTY_NEXT = 11;

    private static final int REACH_SLOT = 13;
    private static final int REACH_DECREASE = 12;
    private static final int REACH_INCREASE = 14;

    private static final int HEALTH_SLOT = 16;
    private static final int HEALTH_DECREASE = 15;
    private static final int HEALTH_INCREASE = 17;

    /**
     * Slot 22 is the centre of the bottom row (18 to 26), and slot 26 is its last slot.
     */
    private static final int LOADOUT_SLOT = 22;
    private static final int CLOSE_SLOT = 26;

    // Constructor

    public SettingsGui(DraraRix plugin) {
        this.plugin = plugin;
    }

    // GUI Operations

    public void open(Player player) {
        // The inventory has no holder, so the title string is the only thing refresh uses to tell
        // this menu apart from other open inventories.
        Inventory gui = Bukkit.createInventory(null, GUI_SIZE, GUI_TITLE);
        populateGui(gui, player);
        player.openInventory(gui);
    }

    /**
     * Redraws the menu in place after a setting changes, without closing and reopening it.
     */
    public void refresh(Player player) {
        // Only repopulates when the player's open view carries this menu's title. Otherwise a
        // click arriving after the player switched to another inventory could overwrite that
        // inventory.
        if (player.getOpenInventory().getTitle().equals(GUI_TITLE)) {
            populateGui(player.getOpenInventory().getTopInventory(), player);
            // Resends the player's inventory contents to the client so the redrawn items show at
            // once.
            player.updateInventory();
        }
    }

    /**
     * Writes every slot from scratch, so calling it again on a menu that is already filled gives
     * the same layout.
     */
    private void populateGui(Inventory gui, Player player) {
        // The text reads from this PlayerData and DifficultyProfile, so the lore always matches
        // the stored settings rather than the values at open time.
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);

        // Clear existing items
        gui.clear();

        // Fill with stained glass pane
        ItemStack filler = GuiUtils.createItem(
                Material.GRAY_STAINED_GLASS_PANE,
                " ",
                Arrays.asList()
        );
        // Fills every slot with a blank-named pane first. The named slots below then overwrite
        // their own positions, and any slot without a button shows the filler.
        for (int i = 0; i < GUI_SIZE; i++) {
            gui.setItem(i, filler);
        }

        // Difficulty
        Difficulty difficulty = data.getDifficulty();
        // The chance figures in the lore come from the profile for the stored difficulty, so they
        // change whenever the difficulty steps.
        DifficultyProfile profile = plugin.getDifficultyManager().getProfile(difficulty);
        gui.setItem(DIFFICULTY_SLOT, GuiUtils.createItem(
                Material.DIAMOND_SWORD,
                "§6Difficulty: " + difficulty.getColoredName(),
                Arrays.asList(
                        "§7Click arrows to change",
                        "",
                        "§7Crit Chance: §f" + profile.getCritChance() + "%",
                        "§7Combo Chance: §f" + profile.getComboChance() + "%",
                        "§7Strafe Frequency: §f" + profile.getStrafeFrequency() + "%"
                )
        ));

        gui.setItem(DIFFICULTY_PREV, GuiUtils.createItem(
                Material.ARROW,
                "§e◀ Previous Difficulty",
                Arrays.asList(
                        "§7Current: " + difficulty.getColoredName(),
                        "§7Click to decrease"
                )
        ));

        gui.setItem(DIFFICULTY_NEXT, GuiUtils.createItem(
                Material.ARROW,
                "§eNext Difficulty ▶",
                Arrays.asList(
                        "§7Current: " + difficulty.getColoredName(),
                        "§7Click to increase"
                )
        ));

        // Reach
        double reach = data.getReach();
        gui.setItem(REACH_SLOT, GuiUtils.createItem(
                Material.STICK,
                "§6Attack Reach",
                Arrays.asList(
                        "§7Current: §f" + String.format("%.1f", reach) + " blocks",
                        "",
                        "§7Click arrows to adjust",
                        "§7Range: §f3.0 - 6.0 blocks"
                )
        ));

        gui.setItem(REACH_DECREASE, GuiUtils.createItem(
                Material.RED_DYE,
                "§c▼ Decrease Reach",
                Arrays.asList("§7-0.5 blocks")
        ));

        gui.setItem(REACH_INCREASE, GuiUtils.createItem(
                Material.LIME_DYE,
                "§a▲ Increase Reach",
                Arrays.asList("§7+0.5 blocks")
        ));

        // Health
        double health = data.getHealth();
        // Integer division truncates an odd health value, e.g. 35 HP shows as 35 HP and 17 hearts.
        int hearts = (int)(health / 2);
        gui.setItem(HEALTH_SLOT, GuiUtils.createItem(
                Material.GOLDEN_APPLE,
                "§6Max Health",
                Arrays.asList(
                        "§7Current: §c" + (int)health + " HP §7(" + hearts + " hearts)",
                        "",
                        "§7Click arrows to adjust",
                        "§7Range: §f20 - 100 HP"
                )
        ));

        gui.setItem(HEALTH_DECREASE, GuiUtils.createItem(
                Material.RED_DYE,
                "§c▼ Decrease Health",
                Arrays.asList("§7-10 HP (5 hearts)")
        ));

        gui.setItem(HEALTH_INCREASE, GuiUtils.createItem(
                Material.LIME_DYE,
                "§a▲ Increase Health",
                Arrays.asList("§7+10 HP (5 hearts)")
        ));

        // Loadout
        gui.setItem(LOADOUT_SLOT, GuiUtils.createItem(
                Material.ARMOR_STAND,
                "§6§lEdit Loadout",
                Arrays.asList(
                        "§7Click to customize",
                        "§7bot equipment"
                )
        ));

        // Close
        gui.setItem(CLOSE_SLOT, GuiUtils.createItem(
                Material.BARRIER,
                "§c§lClose",
                Arrays.asList("§7Click to close")
        ));
    }

    // Click Handling

    public void handleClick(Player player, int slot) {
        // Any slot reaches this method, including filler slots. Those fall through the switch with
        // no case and still trigger the save at the end.
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);

        switch (slot) {
            case DIFFICULTY_PREV -> {
                Difficulty current = data.getDifficulty();
                Difficulty previous = current.getPrevious();
                // When getPrevious or getNext hands back the current value, nothing is set, pushed
                // to the bot, redrawn or messaged.
                if (previous != current) {
                    data.setDifficulty(previous);
                    updateLiveBot(player);
                    refresh(player);
                    plugin.getMessageManager().sendMessage(player, "difficulty.changed", "{difficulty}", previous.getColoredName());
                }
            }

            case DIFFICULTY_NEXT -> {
                Difficulty current = data.getDifficulty();
                Difficulty next = current.getNext();
                if (next != current) {
                    data.setDifficulty(next);
                    updateLiveBot(player);
                    refresh(player);
                    plugin.getMessageManager().sendMessage(player, "difficulty.changed", "{difficulty}", next.getColoredName());
                }
            }

            case REACH_DECREASE -> {
                double current = data.getReach();
                // Steps reach down by 0.5 and floors it at ReachCommand.MIN_REACH, e.g. 4.0
                // becomes 3.5 unless the floor is higher. Once reach sits at the floor, newReach
                // equals current and the click does nothing.
                double newReach = Math.max(ReachCommand.MIN_REACH, current - 0.5);
                if (newReach != current) {
                    data.setReach(newReach);
                    updateLiveBot(player);
                    refresh(player);
                }
            }

            case REACH_INCREASE -> {
                double current = data.getReach();
                // Same as the decrease case, with the cap taken from ReachCommand.MAX_REACH
                // instead of the floor.
                double newReach = Math.min(ReachCommand.MAX_REACH, current + 0.5);
                if (newReach != current) {
                    data.setReach(newReach);
                    updateLiveBot(player);
                    refresh(player);
                }
            }

            case HEALTH_DECREASE -> {
                double current = data.getHealth();
                // Health moves in steps of 10 HP and is clamped to the bounds from HealthCommand,
                // with the same no-op rule once a bound is reached.
                double newHealth = Math.max(HealthCommand.MIN_HEALTH, current - 10);
                if (newHealth != current) {
                    data.setHealth(newHealth);
                    updateLiveBot(player);
                    refresh(player);
                }
            }

            case HEALTH_INCREASE -> {
                double current = data.getHealth();
                double newHealth = Math.min(HealthCommand.MAX_HEALTH, current + 10);
                if (newHealth != current) {
                    data.setHealth(newHealth);
                    updateLiveBot(player);
                    refresh(player);
                }
            }

            case LOADOUT_SLOT -> {
                // Puts off closing the menu and running the loadout subcommand to a later server
                // tick through the Bukkit scheduler, rather than doing either inside this call.
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    player.closeInventory();
                    SubCommand loadoutCmd = plugin.getCommandManager()
                            .getBotCommand()
                            .getSubCommands()
                            .get("loadout");
                    // Looks up the "loadout" subcommand by that key and runs it with no arguments,
                    // as if the player had typed it.
                    loadoutCmd.execute(player, new String[]{});
                });
            }

            // Closes the menu right away, unlike the loadout case, which waits a tick.
            case CLOSE_SLOT -> player.closeInventory();
        }

        // Runs after every click, whether or not any setting changed.
        plugin.getPlayerDataManager().savePlayerData(player);
    }

    /**
     * Settings only reach a bot that is already spawned. With no bot registered for the player,
     * the new values are stored in PlayerData only.
     */
    private void updateLiveBot(Player player) {
        PracticeBot bot = plugin.getBotRegistry().getBot(player);
        if (bot != null) {
            bot.updateSettings();
        }
    }
}
