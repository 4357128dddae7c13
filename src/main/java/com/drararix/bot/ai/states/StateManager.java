package com.drararix.bot.ai.states;

import com.drararix.bot.PracticeBot;

/**
 * StateManager - Manages bot state machine transitions
 * Ensures valid state transitions and tracks state duration
 */
public class StateManager {

    private final PracticeBot bot;
    private BotState currentState;
    private BotState previousState;
    private long stateStartTime;

    public StateManager(PracticeBot bot) {
        this.bot = bot;
        this.currentState = BotState.IDLE;
        this.previousState = BotState.IDLE;
        this.stateStartTime = System.currentTimeMillis();
    }

    /**
     * Transition to a new state
     */
    public void setState(BotState newState) {
        // Re-entering the current state is ignored, so the timer keeps running. Invalid
        // transitions are dropped too, with no signal to the caller.
        if (newState == currentState) {
            return;
        }

        // Validate transition
        if (!isValidTransition(currentState, newState)) {
            return;
        }

        previousState = currentState;
        currentState = newState;
        stateStartTime = System.currentTimeMillis();
    }

    /**
     * Check if a transition is valid
     */
    private boolean isValidTransition(BotState from, BotState to) {
        // Can always go to IDLE
        if (to == BotState.IDLE) {
            return true;
        }

        // Can't go directly to FALLING without JUMPING
        if (to == BotState.FALLING && from != BotState.JUMPING) {
            return false;
        }

        // Can't block while stunned
        if (from == BotState.STUNNED && to == BotState.BLOCKING) {
            return false;
        }

        return true;
    }

    /**
     * Get current state
     */
    public BotState getCurrentState() {
        return currentState;
    }

    /**
     * Get previous state
     */
    public BotState getPreviousState() {
        return previousState;
    }

    /**
     * Get time in current state (milliseconds)
     */
    public long getTimeInState() {
        return System.currentTimeMillis() - stateStartTime;
    }

    /**
     * Get time in current state (ticks)
     */
    public long getTicksInState() {
        // Assumes 50 ms per tick, 20 ticks a second: 1,000 ms gives 20. It uses wall-clock time,
        // so under server lag it reports more ticks than actually ran.
        return getTimeInState() / 50;
    }

    /**
     * Check if in a specific state
     */
    public boolean isInState(BotState state) {
        return currentState == state;
    }

    /**
     * Check if in any of the given states
     */
    public boolean isInAnyState(BotState... states) {
        // With no arguments this returns false.
        for (BotState state : states) {
            if (currentState == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reset to idle state
     */
    public void reset() {
        // Goes through validation; IDLE is always accepted, but when already IDLE the timer is not
        // reset.
        setState(BotState.IDLE);
    }

    /**
     * Force set state without validation
     */
    public void forceState(BotState state) {
        // Skips both the same-state check and validation, so forcing the current state resets the
        // timer and sets previousState equal to currentState.
        this.previousState = currentState;
        this.currentState = state;
        this.stateStartTime = System.currentTimeMillis();
    }
}
