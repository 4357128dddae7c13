// Stand-in for the server API (not the real Bukkit): the data of a block state (only its material).
package org.bukkit.block.data;

import org.bukkit.Material;

/**
 * Block data made by Material.createBlockData(); carries only the material.
 */
public class BlockData {

    private final Material material;

    public BlockData(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }
}
