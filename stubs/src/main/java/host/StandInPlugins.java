// Stand-in host glue (not part of any real library): builds the stand-in optional plug-ins and reaches them for the console.
package host;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in PlaceholderAPI, Vault and WorldGuard plug-ins, and the console's way into them.
 */
public final class StandInPlugins {

    private StandInPlugins() {
    }

    /**
     * A new, not yet initialised stand-in plug-in: "PlaceholderAPI", "Vault" or "WorldGuard";
     * null for any other name.
     */
    public static JavaPlugin create(String name) {
        return switch (name) {
            case "PlaceholderAPI" -> new PlaceholderAPIPlugin();
            case "Vault" -> new Vault();
            case "WorldGuard" -> new WorldGuardPlugin();
            default -> null;
        };
    }

    /**
     * The text with its placeholders replaced through PlaceholderAPI (unchanged when it is not running).
     */
    public static String placeholders(Player player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }

    /**
     * Adds (or replaces) a cuboid region in the world whose mob-spawning flag is DENY.
     *
     * @throws IllegalStateException when WorldGuard is not running
     */
    public static void denyRegion(World world, String id, int x1, int y1, int z1, int x2, int y2, int z2) {
        if (!Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
            throw new IllegalStateException("WorldGuard is not running (start with --with WorldGuard)");
        }
        ProtectedRegion region = new ProtectedCuboidRegion(id, BlockVector3.at(x1, y1, z1), BlockVector3.at(x2, y2, z2));
        region.setFlag(Flags.MOB_SPAWNING, StateFlag.State.DENY);
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world)).addRegion(region);
    }
}
