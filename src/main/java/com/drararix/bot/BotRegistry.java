package com.drararix.bot;

import com.drararix.DraraRix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;

/**
 * Registry quản lý tất cả các bot đang active trong plugin
 * Đảm bảo mỗi player chỉ có một bot tại một thời điểm
 */
public class BotRegistry {

    private final DraraRix plugin;

    // Map chính: Player UUID -> PracticeBot
    private final Map<UUID, PracticeBot> botsByPlayer;

    // Map phụ: Zombie Entity UUID -> PracticeBot (để lookup nhanh)
    private final Map<UUID, PracticeBot> botsByEntity;

    public BotRegistry(DraraRix plugin) {
        this.plugin = plugin;
        this.botsByPlayer = new ConcurrentHashMap<>();
        this.botsByEntity = new ConcurrentHashMap<>();
    }

    /**
     * Đăng ký một bot mới
     * @param owner Player sở hữu bot
     * @param bot PracticeBot instance
     */
    public void registerBot(Player owner, PracticeBot bot) {
        UUID playerId = owner.getUniqueId();
        // The entity key is the zombie's UUID at registration time.
        UUID entityId = bot.getEntity().getUniqueId();

        // Nếu player đã có bot, unregister cũ trước
        if (botsByPlayer.containsKey(playerId)) {
            // Replacing a bot only drops the old mappings. It does not stop or remove the old
            // entity; the manager's removeBot does that.
            unregisterBot(owner);
        }

        // Đăng ký bot mới
        botsByPlayer.put(playerId, bot);
        botsByEntity.put(entityId, bot);

        plugin.getLogger().info("Registered bot for player: " + owner.getName());
    }

    /**
     * Hủy đăng ký bot của player
     * @param owner Player sở hữu bot
     */
    public void unregisterBot(Player owner) {
        UUID playerId = owner.getUniqueId();
        PracticeBot bot = botsByPlayer.remove(playerId);

        if (bot != null) {
            botsByEntity.remove(bot.getEntity().getUniqueId());
            plugin.getLogger().info("Unregistered bot for player: " + owner.getName());
        }
    }

    /**
     * Hủy đăng ký bot theo UUID
     * @param playerId UUID của player
     */
    public void unregisterBot(UUID playerId) {
        // Same as the Player overload but without logging, so it can be used after the owner has
        // gone offline.
        PracticeBot bot = botsByPlayer.remove(playerId);

        if (bot != null) {
            botsByEntity.remove(bot.getEntity().getUniqueId());
        }
    }

    /**
     * Lấy bot của player
     * @param player Player cần tìm bot
     * @return PracticeBot hoặc null nếu không có
     */
    public PracticeBot getBot(Player player) {
        return botsByPlayer.get(player.getUniqueId());
    }

    /**
     * Lấy bot theo UUID player
     * @param playerId UUID của player
     * @return PracticeBot hoặc null
     */
    public PracticeBot getBot(UUID playerId) {
        return botsByPlayer.get(playerId);
    }

    /**
     * Lấy bot theo entity UUID
     * @param entityId UUID của Zombie entity
     * @return PracticeBot hoặc null
     */
    public PracticeBot getBotByEntityId(UUID entityId) {
        return botsByEntity.get(entityId);
    }

    /**
     * Lấy bot theo Zombie entity
     * @param zombie Zombie entity
     * @return PracticeBot hoặc null
     */
    public PracticeBot getBotByEntity(Zombie zombie) {
        return botsByEntity.get(zombie.getUniqueId());
    }

    /**
     * Kiểm tra player có bot không
     * @param player Player
     * @return true nếu có bot
     */
    public boolean hasBot(Player player) {
        return botsByPlayer.containsKey(player.getUniqueId());
    }

    /**
     * Kiểm tra player có bot không
     * @param playerId UUID của player
     * @return true nếu có bot
     */
    public boolean hasBot(UUID playerId) {
        return botsByPlayer.containsKey(playerId);
    }

    /**
     * Kiểm tra entity có phải là practice bot không
     * @param zombie Zombie entity
     * @return true nếu là bot của plugin
     */
    public boolean isPracticeBot(Zombie zombie) {
        return botsByEntity.containsKey(zombie.getUniqueId());
    }

    /**
     * Lấy tất cả bots đang active
     * @return Collection của tất cả PracticeBot
     */
    public Collection<PracticeBot> getAllBots() {
        // Returns a snapshot, so callers may add or remove bots while iterating it.
        return new ArrayList<>(botsByPlayer.values());
    }

    /**
     * Lấy tất cả player UUIDs có bot
     * @return Set của UUIDs
     */
    public Set<UUID> getAllOwners() {
        // A snapshot as well, so the manager can unregister owners while looping over it.
        return new HashSet<>(botsByPlayer.keySet());
    }

    /**
     * Lấy số lượng bots đang active
     * @return Số lượng bots
     */
    public int getBotCount() {
        return botsByPlayer.size();
    }

    /**
     * Lấy số lượng bots đang active (alias cho getBotCount)
     * @return Số lượng bots
     */
    public int getActiveBotCount() {
        // Identical to getBotCount.
        return botsByPlayer.size();
    }

    /**
     * Xóa tất cả bots (cleanup khi disable plugin)
     */
    public void clear() {
        // Only forgets the mappings. The entities themselves are not removed from the world.
        botsByPlayer.clear();
        botsByEntity.clear();
    }

    /**
     * Lấy owner của bot
     * @param zombie Zombie entity
     * @return Player hoặc null nếu không tìm thấy
     */
    public Player getBotOwner(Zombie zombie) {
        PracticeBot bot = getBotByEntity(zombie);
        // Null when the zombie is not a registered bot.
        return bot != null ? bot.getOwner() : null;
    }

    /**
     * Lấy thống kê
     * @return Map chứa stats
     */
    public Map<String, Object> getStatistics() {
        Map<String, Object> stats = new HashMap<>();
        stats.put("totalBots", botsByPlayer.size());
        // Equals totalBots while the two maps are in step.
        stats.put("entityMappings", botsByEntity.size());
        return stats;
    }

    /**
     * Kiểm tra registry có trống không
     * @return true nếu không có bot nào
     */
    public boolean isEmpty() {
        return botsByPlayer.isEmpty();
    }
}
