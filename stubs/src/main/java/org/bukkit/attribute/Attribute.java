// Stand-in for the server API (not the real Bukkit): only the attributes the plug-in reads or sets.
package org.bukkit.attribute;

/**
 * Entity attributes.
 */
public enum Attribute {
    GENERIC_MAX_HEALTH,
    GENERIC_MOVEMENT_SPEED,
    GENERIC_ATTACK_DAMAGE,
    GENERIC_ARMOR,
    GENERIC_ARMOR_TOUGHNESS,
    GENERIC_KNOCKBACK_RESISTANCE,
    GENERIC_FOLLOW_RANGE,
    GENERIC_BURNING_TIME
}
