// Stand-in for the server API (not the real Bukkit): only the enchantments the plug-in reads.
package org.bukkit.enchantments;

/**
 * Enchantments.
 */
public enum Enchantment {
    PROTECTION,
    SHARPNESS
}
