package com.drararix.difficulty;

/**
 * Bot difficulty levels, ordered from easiest to hardest
 */
public enum Difficulty {
    
    EASY("Easy", "§a"),
    MEDIUM("Medium", "§e"),
    HARD("Hard", "§c"),
    HACKER("Hacker", "§4");
    
    private final String displayName;
    private final String color;
    
    Difficulty(String displayName, String color) {
        this.displayName = displayName;
        this.color = color;
    }
    
    /**
     * Get the display name, for example "Hard"
     */
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * Get the display name with its colour code in front
     */
    public String getColoredName() {
        return color + displayName;
    }
    
    /**
     * Get the next harder difficulty; HACKER returns itself
     */
    public Difficulty getNext() {
        Difficulty[] values = values();
        return ordinal() < values.length - 1 ? values[ordinal() + 1] : this;
    }
    
    /**
     * Get the next easier difficulty; EASY returns itself
     */
    public Difficulty getPrevious() {
        return ordinal() > 0 ? values()[ordinal() - 1] : this;
    }
}
