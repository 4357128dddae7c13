// Stand-in for the server API (not the real Bukkit): only the entity types that exist in the stand-in.
package org.bukkit.entity;

/**
 * Entity types. Only zombies can be spawned; players come from the console.
 */
public enum EntityType {
    PLAYER("Player"),
    ZOMBIE("Zombie");

    private final String displayName;

    EntityType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Server-side: the name an entity of this type shows when it has no custom name.
     */
    public String getDisplayName() {
        return displayName;
    }
}
