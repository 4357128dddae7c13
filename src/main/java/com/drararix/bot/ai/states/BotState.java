package com.drararix.bot.ai.states;

/**
 * BotState - Enum representing all possible bot states
 * Used by StateManager for state transitions
 */
public enum BotState {
    IDLE("Idle", "Bot is waiting for engagement"),
    ENGAGING("Engaging", "Bot is moving to combat range"),
    ATTACKING("Attacking", "Bot is performing an attack"),
    JUMPING("Jumping", "Bot is jumping for a critical strike"),
    FALLING("Falling", "Bot is falling for critical hit"),
    BLOCKING("Blocking", "Bot is raising shield to block"),
    STUNNED("Stunned", "Bot's shield is disabled"),
    DODGING("Dodging", "Bot is evading attacks"),
    STRAFING("Strafing", "Bot is circling the target");

    private final String displayName;
    private final String description;

    BotState(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Check if this state is part of an attack sequence
     */
    public boolean isCombatState() {
        // None of these three allows starting another attack, since allowsAttacking covers only
        // ENGAGING, STRAFING and DODGING.
        return this == ATTACKING || this == JUMPING || this == FALLING;
    }

    /**
     * Check if this state allows movement
     */
    public boolean allowsMovement() {
        // STUNNED, JUMPING and FALLING still allow movement; only ATTACKING and BLOCKING hold the
        // bot in place.
        return this != ATTACKING && this != BLOCKING;
    }

    /**
     * Check if this state allows attacking
     */
    public boolean allowsAttacking() {
        return this == ENGAGING || this == STRAFING || this == DODGING;
    }
}
