// Stand-in for Minecraft 1.20.1's Property (not the game): a named block-state property with its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    /** host-internal: the allowed values in order; the first is the default of a fresh definition. */
    public List<T> values() { return values; }

    @Override
    public String toString() { return name; }
}
