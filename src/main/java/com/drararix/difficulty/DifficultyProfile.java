/*
 * Holds one difficulty's bot behaviour numbers, clamped into range once at construction, and turns
 * them into per-call decisions. The three percentage values drive random yes/no rolls. The
 * reaction multiplier scales a delay given by the caller.
 */
package com.drararix.difficulty;

/**
 * Difficulty profile containing all AI behavior parameters
 */
public class DifficultyProfile {
    
    private final Difficulty difficulty;
    private final int critChance;
    private final int comboChance;
    private final int strafeFrequency;
    private final double reactionMultiplier;
    private final int shieldRaiseSpeed;
    private final double movementRandomness;
    private final boolean perfectJumpTiming;
    
    public DifficultyProfile(Difficulty difficulty, int critChance, int comboChance, int strafeFrequency,
                             double reactionMultiplier, int shieldRaiseSpeed, double movementRandomness,
                             boolean perfectJumpTiming) {
        this.difficulty = difficulty;
        // Percentages are kept in 0 to 100, e.g. 120 becomes 100 and -5 becomes 0. The multiplier
        // is at least 0.1, shield raise speed is at least 1, and movement randomness stays in 0.0
        // to 1.0.
        this.critChance = clamp(critChance, 0, 100);
        this.comboChance = clamp(comboChance, 0, 100);
        this.strafeFrequency = clamp(strafeFrequency, 0, 100);
        this.reactionMultiplier = Math.max(0.1, reactionMultiplier);
        this.shieldRaiseSpeed = Math.max(1, shieldRaiseSpeed);
        this.movementRandomness = clamp(movementRandomness, 0.0, 1.0);
        this.perfectJumpTiming = perfectJumpTiming;
    }
    
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
    
    private double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
    
    public Difficulty getDifficulty() {
        return difficulty;
    }
    
    public int getCritChance() {
        return critChance;
    }
    
    public int getComboChance() {
        return comboChance;
    }
    
    public int getStrafeFrequency() {
        return strafeFrequency;
    }
    
    public double getReactionMultiplier() {
        return reactionMultiplier;
    }
    
    public int getShieldRaiseSpeed() {
        return shieldRaiseSpeed;
    }
    
    public double getMovementRandomness() {
        return movementRandomness;
    }
    
    public boolean hasPerfectJumpTiming() {
        return perfectJumpTiming;
    }
    
    /**
     * Calculate effective reaction delay
     */
    public int getReactionTicks(int baseTicks) {
        // The product is truncated toward zero. For example, 10 base ticks at 1.5 gives 15, and 5
        // at 0.3 gives 1.5, which is cut to 1.
        return (int) (baseTicks * reactionMultiplier);
    }
    
    /**
     * Should perform critical hit?
     */
    public boolean shouldAttemptCrit() {
        // Math.random() * 100 lies in [0, 100), so a chance of 0 never passes, 100 always passes,
        // and 40 passes on about 40% of calls. The combo and strafe rolls below work the same way.
        return Math.random() * 100 < critChance;
    }
    
    /**
     * Should attempt combo?
     */
    public boolean shouldAttemptCombo() {
        return Math.random() * 100 < comboChance;
    }
    
    /**
     * Should strafe this tick?
     */
    public boolean shouldStrafeThisTick() {
        return Math.random() * 100 < strafeFrequency;
    }
    
    @Override
    public String toString() {
        // Only the difficulty and the first four tuning values are printed; shield speed, movement
        // randomness and jump timing are left out.
        return "DifficultyProfile{" +
                "difficulty=" + difficulty +
                ", critChance=" + critChance +
                ", comboChance=" + comboChance +
                ", strafeFrequency=" + strafeFrequency +
                ", reactionMultiplier=" + reactionMultiplier +
                '}';
    }
}
