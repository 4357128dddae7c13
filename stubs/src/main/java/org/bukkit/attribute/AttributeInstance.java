// Stand-in for the server API (not the real Bukkit): one attribute of one entity (base value only, no modifiers).
package org.bukkit.attribute;

/**
 * The attribute of one entity. Without modifiers the value is the base value.
 */
public class AttributeInstance {

    private final Runnable onChange;
    private double baseValue;

    /**
     * Server-side: made by the entity; onChange runs after the base value changes.
     */
    public AttributeInstance(double defaultValue, Runnable onChange) {
        this.baseValue = defaultValue;
        this.onChange = onChange;
    }

    public void setBaseValue(double value) {
        this.baseValue = value;
        if (onChange != null) {
            onChange.run();
        }
    }

    public double getValue() {
        return baseValue;
    }
}
