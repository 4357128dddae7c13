// Stand-in for the server API (not the real Bukkit): who holds a permission by default.
package org.bukkit.permissions;

import java.util.Locale;

/**
 * The default: everyone, nobody, operators, or non-operators.
 */
public enum PermissionDefault {
    TRUE,
    FALSE,
    OP,
    NOT_OP;

    public boolean getValue(boolean op) {
        return switch (this) {
            case TRUE -> true;
            case FALSE -> false;
            case OP -> op;
            case NOT_OP -> !op;
        };
    }

    /**
     * Reads a plugin.yml value (true, false, op, not op, !op, notop...); null when unknown.
     */
    public static PermissionDefault getByName(String name) {
        return switch (name.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z!]", "")) {
            case "true" -> TRUE;
            case "false" -> FALSE;
            case "op", "isop", "operator", "isoperator", "admin", "isadmin" -> OP;
            case "!op", "notop", "!operator", "notoperator", "!admin", "notadmin" -> NOT_OP;
            default -> null;
        };
    }
}
