// Stand-in for the server API (not the real Bukkit): the data of a block state (it carries nothing).
package org.bukkit.block.data;

/**
 * Block data made by Material.createBlockData(); carries nothing in the stand-in.
 */
public class BlockData {

    public BlockData() {
    }
}
