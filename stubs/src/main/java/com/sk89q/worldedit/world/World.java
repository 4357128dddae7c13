// Stand-in for WorldGuard/WorldEdit (not the real library), written from its callers.
package com.sk89q.worldedit.world;

/**
 * A world, known by its name.
 */
public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
