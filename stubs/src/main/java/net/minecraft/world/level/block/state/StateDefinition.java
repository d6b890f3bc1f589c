// Stand-in for Minecraft 1.20.1's StateDefinition (not the game): the properties an owner's states carry.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final S any;

    private StateDefinition(O owner, List<Property<?>> properties,
            BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = Collections.unmodifiableList(new ArrayList<>(properties));
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.values().get(0));
        }
        this.any = factory.apply(owner, values);
    }

    /** A state of the owner: every declared property at its first value. */
    public S m_61090_() {
        return any;
    }

    /** host-internal: the owner (the block). */
    public O owner() {
        return owner;
    }

    /** host-internal: the declared properties in declaration order. */
    public List<Property<?>> properties() {
        return properties;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        /** host-internal: a builder for the owner's states. */
        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                for (Property<?> known : properties) {
                    if (known == property || known.name().equals(property.name())) {
                        throw new IllegalArgumentException("Duplicate property " + property.name()
                                + " on " + owner);
                    }
                }
                properties.add(property);
            }
            return this;
        }

        /** host-internal: the definition, making states with the factory (owner, property values). */
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
