/*
 * Holds one player's bot settings (difficulty, reach, health, loadout and three flags) and
 * lifetime statistics. The reach and health setters clamp to the limits declared by ReachCommand
 * and HealthCommand. The all-field constructor and the counter setters store values unchecked.
 * validateSettings re-applies the clamps, rounds health to an even number and replaces a null
 * difficulty or loadout, and PlayerDataManager calls it before every write. The copy constructor
 * gives PlayerDataManager a snapshot to hand to another thread.
 */
package com.drararix.data;

import com.drararix.bot.equipment.BotLoadout;
import com.drararix.commands.subcommands.HealthCommand;
import com.drararix.commands.subcommands.ReachCommand;
import com.drararix.difficulty.Difficulty;

import java.util.UUID;

public class PlayerData {

    /**
     * The only final field; PlayerDataManager names the player's file after this id.
     */
    private final UUID playerId;
    private Difficulty difficulty;
    private double reach;
    private double health;
    private BotLoadout loadout;
    private boolean autoSpawn;
    private boolean showParticles;
    private boolean playSounds;
    private long totalSpawns;
    private long totalKills;
    private long totalDeaths;
    private long damageDealt;
    private long damageTaken;

    public PlayerData(UUID playerId) {
        this.playerId = playerId;
        this.difficulty = Difficulty.MEDIUM;
        // Assigned directly, not through the clamping setters.
        this.reach = 3.5;
        this.health = 20.0;
        this.loadout = new BotLoadout();
        this.autoSpawn = false;
        this.showParticles = true;
        this.playSounds = true;
        this.totalSpawns = 0;
        this.totalKills = 0;
        this.totalDeaths = 0;
        this.damageDealt = 0;
        this.damageTaken = 0;
    }

    /**
     * Stores every argument as given, with no clamping and no null checks; validateSettings
     * applies the rules later.
     */
    public PlayerData(UUID playerId, Difficulty difficulty, double reach, double health,
            BotLoadout loadout, boolean autoSpawn, boolean showParticles,
            boolean playSounds, long totalSpawns, long totalKills,
            long totalDeaths, long damageDealt, long damageTaken) {
        this.playerId = playerId;
        this.difficulty = difficulty;
        this.reach = reach;
        this.health = health;
        this.loadout = loadout;
        this.autoSpawn = autoSpawn;
        this.showParticles = showParticles;
        this.playSounds = playSounds;
        this.totalSpawns = totalSpawns;
        this.totalKills = totalKills;
        this.totalDeaths = totalDeaths;
        this.damageDealt = damageDealt;
        this.damageTaken = damageTaken;
    }

    public PlayerData(PlayerData other) {
        this.playerId = other.playerId;
        this.difficulty = other.difficulty;
        this.reach = other.reach;
        this.health = other.health;
        // The loadout is the only mutable reference field and is duplicated with clone. The others
        // are primitives, an enum and an immutable UUID, so plain assignment suffices. A null
        // loadout becomes an empty one.
        this.loadout = other.loadout != null ? other.loadout.clone() : new BotLoadout();
        this.autoSpawn = other.autoSpawn;
        this.showParticles = other.showParticles;
        this.playSounds = other.playSounds;
        this.totalSpawns = other.totalSpawns;
        this.totalKills = other.totalKills;
        this.totalDeaths = other.totalDeaths;
        this.damageDealt = other.damageDealt;
        this.damageTaken = other.damageTaken;
    }

    public void incrementSpawns() {
        this.totalSpawns++;
    }

    public void incrementKills() {
        this.totalKills++;
    }

    public void incrementDeaths() {
        this.totalDeaths++;
    }

    /**
     * A negative amount lowers the total.
     */
    public void addDamageDealt(long damage) {
        this.damageDealt += damage;
    }

    public void addDamageTaken(long damage) {
        this.damageTaken += damage;
    }

    /**
     * Mutates this object. PlayerDataManager calls it on the cached object for synchronous saves
     * and on the copy for async ones.
     */
    public void validateSettings() {
        if (this.reach < ReachCommand.MIN_REACH)
            this.reach = ReachCommand.MIN_REACH;
        if (this.reach > ReachCommand.MAX_REACH)
            this.reach = ReachCommand.MAX_REACH;

        if (this.health < HealthCommand.MIN_HEALTH)
            this.health = HealthCommand.MIN_HEALTH;
        if (this.health > HealthCommand.MAX_HEALTH)
            this.health = HealthCommand.MAX_HEALTH;

        // Rounds to a multiple of 2 via half the value. For example, 15 gives round(7.5) = 8, so
        // 16; 13 gives round(6.5) = 7, so 14.
        this.health = Math.round(this.health / 2.0) * 2;

        // A null difficulty can arrive through setDifficulty or the all-field constructor.
        // serialize calls name() on it, so it is reset before writing.
        if (this.difficulty == null) {
            this.difficulty = Difficulty.MEDIUM;
        }

        if (this.loadout == null) {
            this.loadout = new BotLoadout();
        }
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public double getReach() {
        return reach;
    }

    public void setReach(double reach) {
        // min caps at MAX_REACH first, then max lifts the result to MIN_REACH, so the stored value
        // lies in range whenever MIN_REACH is not above MAX_REACH.
        this.reach = Math.max(ReachCommand.MIN_REACH, Math.min(ReachCommand.MAX_REACH, reach));
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Clamped like reach but not rounded; the even-number rounding happens only in
        // validateSettings, so 15 stays 15 until the next save.
        this.health = Math.max(HealthCommand.MIN_HEALTH, Math.min(HealthCommand.MAX_HEALTH, health));
    }

    public BotLoadout getLoadout() {
        return loadout;
    }

    public void setLoadout(BotLoadout loadout) {
        // Accepts null; validateSettings and the copy constructor both turn a null loadout into an
        // empty one.
        this.loadout = loadout;
    }

    public boolean isAutoSpawn() {
        return autoSpawn;
    }

    public void setAutoSpawn(boolean autoSpawn) {
        this.autoSpawn = autoSpawn;
    }

    public boolean isShowParticles() {
        return showParticles;
    }

    public void setShowParticles(boolean showParticles) {
        this.showParticles = showParticles;
    }

    public boolean isPlaySounds() {
        return playSounds;
    }

    public void setPlaySounds(boolean playSounds) {
        this.playSounds = playSounds;
    }

    public long getTotalSpawns() {
        return totalSpawns;
    }

    public long getTotalKills() {
        return totalKills;
    }

    public long getTotalDeaths() {
        return totalDeaths;
    }

    public long getDamageDealt() {
        return damageDealt;
    }

    public long getDamageTaken() {
        return damageTaken;
    }

    /**
     * The counter setters store any value, including negatives; deserialize uses them to restore
     * saved totals.
     */
    public void setTotalSpawns(long totalSpawns) {
        this.totalSpawns = totalSpawns;
    }

    public void setTotalKills(long totalKills) {
        this.totalKills = totalKills;
    }

    public void setTotalDeaths(long totalDeaths) {
        this.totalDeaths = totalDeaths;
    }

    public void setDamageDealt(long damageDealt) {
        this.damageDealt = damageDealt;
    }

    public void setDamageTaken(long damageTaken) {
        this.damageTaken = damageTaken;
    }

    @Override
    public String toString() {
        // Lists only the settings, leaving out the loadout and the statistics.
        return "PlayerData{" +
                "playerId=" + playerId +
                ", difficulty=" + difficulty +
                ", reach=" + reach +
                ", health=" + health +
                ", autoSpawn=" + autoSpawn +
                '}';
    }
}
