package com.drararix.bot;

import com.drararix.DraraRix;
import com.drararix.bot.equipment.BotLoadout;
import com.drararix.data.PlayerData;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;

public class BotSpawner {

    private final DraraRix plugin;

    public BotSpawner(DraraRix plugin) {
        this.plugin = plugin;
    }

    /**
     * Any failure is logged and returns null instead of throwing. The stack trace is printed only
     * in debug mode.
     */
    public PracticeBot spawnBot(Player owner, Location location, PlayerData playerData) {
        try {
            Location safeLoc = getSafeSpawnLocation(location);
            // The cast relies on spawnEntity with ZOMBIE returning a Zombie. A null world throws
            // here and ends in the null return.
            Zombie zombie = (Zombie) safeLoc.getWorld().spawnEntity(safeLoc, EntityType.ZOMBIE);

            configureZombie(zombie, owner);
            applyLoadout(zombie, playerData.getLoadout());

            PracticeBot bot = new PracticeBot(plugin, zombie, owner, playerData);

            plugin.getLogger().info("§aSpawned bot for " + owner.getName());
            return bot;

        } catch (Exception e) {
            plugin.getLogger().severe("Failed to spawn bot: " + e.getMessage());
            if (plugin.getConfigManager().isDebugMode()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private Location getSafeSpawnLocation(Location location) {
        // Cloned so the caller's Location is never changed.
        Location safeLoc = location.clone();
        World world = safeLoc.getWorld();

        if (world == null) {
            // Without a world no adjustment is possible, so the clone is returned as given.
            return safeLoc;
        }

        // Get highest block at X and Z
        int highestY = world.getHighestBlockYAt(safeLoc);

        // Đưa bot lên nếu địa điểm đang ở bên dưới block
        if (safeLoc.getY() < highestY) {
            safeLoc.setY(highestY + 1);
        }

        // Kiểm tra free space ở vị trí spawn
        Block spawnBlock = safeLoc.getBlock();
        Block aboveBlock = spawnBlock.getRelative(0, 1, 0);

        // Đảm bảo có khoảng trống 2 block cho bot
        int attempts = 0;
        // Rises at most 10 blocks and stops below Y 256, until both the feet block and the head
        // block are non-solid. If the limit is hit, the last position is kept anyway.
        while ((spawnBlock.getType().isSolid() || aboveBlock.getType().isSolid())
                && safeLoc.getY() < 256 && attempts < 10) {
            safeLoc.add(0, 1, 0);
            spawnBlock = safeLoc.getBlock();
            aboveBlock = spawnBlock.getRelative(0, 1, 0);
            attempts++;
        }

        // Đảm bảo có block phía dưới
        Block belowBlock = spawnBlock.getRelative(0, -1, 0);
        attempts = 0;
        // Then drops at most 10 blocks and stops at Y 0, until the block under the feet is solid.
        // Headroom is not checked again on the way down.
        while (!belowBlock.getType().isSolid() && safeLoc.getY() > 0 && attempts < 10) {
            safeLoc.subtract(0, 1, 0);
            spawnBlock = safeLoc.getBlock();
            belowBlock = spawnBlock.getRelative(0, -1, 0);
            attempts++;
        }

        return safeLoc;
    }

    private void configureZombie(Zombie zombie, Player owner) {
        //  Thiết lập custom name
        zombie.setCustomNameVisible(true);
        zombie.setCustomName(formatName(owner.getName()));

        // Settings quan trọng
        zombie.setRemoveWhenFarAway(false);
        zombie.setPersistent(true);
        zombie.setSilent(false);

        zombie.setBaby(plugin.getConfigManager().isBabyBot());
        zombie.setCanPickupItems(false);
        zombie.setAI(true);

        // Không để bot bị đốt cháy
        zombie.setFireTicks(0);
        try {
            // A missing attribute, whether a null result or a constant unknown to the server,
            // throws and is skipped here.
            zombie.getAttribute(Attribute.GENERIC_BURNING_TIME).setBaseValue(0); // không cháy
        } catch (Exception e) {
            // Bỏ qua nếu attribute không có
        }

        // Mục tiêu luôn là người sở hữu
        zombie.setTarget(owner);

        // Thiết lập cơ bản
        try {
            zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(PracticeBot.WALKING_SPEED); // Tốc độ đi bộ tiêu chuẩn
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to set movement speed: " + e.getMessage());
        }

        try {
            zombie.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).setBaseValue(0.3); // Kháng knockback vừa phải
        } catch (Exception e) {
            // Bỏ qua nếu attribute không có
        }

        // Follow range lớn
        try {
            zombie.getAttribute(Attribute.GENERIC_FOLLOW_RANGE).setBaseValue(32); // Bot phát hiện và follow từ xa
        } catch (Exception e) {
            // Bỏ qua nếu attribute không có
        }

        zombie.setGravity(true);
        zombie.setCanBreakDoors(false); // Không phá cửa
    }

    /**
     * Public because the API uses it to re-equip a live bot. With no equipment, the method returns
     * and changes nothing.
     */
    public void applyLoadout(Zombie zombie, BotLoadout loadout) {
        EntityEquipment equipment = zombie.getEquipment();

        if (equipment == null) {
            return;
        }

        // Áp dụng loadout items
        equipment.setItemInMainHand(loadout.getWeapon());
        equipment.setItemInOffHand(loadout.getOffhand());
        equipment.setHelmet(loadout.getHelmet());
        equipment.setChestplate(loadout.getChestplate());
        equipment.setLeggings(loadout.getLeggings());
        equipment.setBoots(loadout.getBoots());

        // Ngăn bot drop gear của mình
        equipment.setItemInMainHandDropChance(0.0f);
        equipment.setItemInOffHandDropChance(0.0f);
        equipment.setHelmetDropChance(0.0f);
        equipment.setChestplateDropChance(0.0f);
        equipment.setLeggingsDropChance(0.0f);
        equipment.setBootsDropChance(0.0f);
    }

    private String formatName(String playerName) {
        // Every occurrence of {player} in the configured format is replaced with the owner's name.
        return plugin.getConfigManager().getBotNameFormat()
                .replace("{player}", playerName);
    }
}
