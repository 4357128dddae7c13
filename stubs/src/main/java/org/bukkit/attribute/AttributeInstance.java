// Stand-in for the server API (not the real Bukkit): one attribute of one entity (base value only, no modifiers).
package org.bukkit.attribute;

/**
 * The attribute of one entity. Without modifiers the value is the base value.
 */
public class AttributeInstance {

    private final Attribute attribute;
    private final double defaultValue;
    private final Runnable onChange;
    private double baseValue;

    /**
     * Server-side: made by the entity; onChange runs after the base value changes.
     */
    public AttributeInstance(Attribute attribute, double defaultValue, Runnable onChange) {
        this.attribute = attribute;
        this.defaultValue = defaultValue;
        this.baseValue = defaultValue;
        this.onChange = onChange;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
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

    public double getDefaultValue() {
        return defaultValue;
    }
}
