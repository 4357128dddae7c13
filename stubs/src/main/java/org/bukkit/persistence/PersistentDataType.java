// Stand-in for the server API (not the real Bukkit): the type of a value kept in a PersistentDataContainer.
package org.bukkit.persistence;

/**
 * A stored type P and the type C callers see. Only STRING is provided.
 */
public final class PersistentDataType<P, C> {

    public static final PersistentDataType<String, String> STRING =
            new PersistentDataType<>(String.class, String.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<P> primitiveType, Class<C> complexType) {
        this.complexType = complexType;
    }

    public Class<C> getComplexType() {
        return complexType;
    }
}
