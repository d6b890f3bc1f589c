// Stand-in for Minecraft 1.20.1's IntegerProperty (not the game): a property with the integers min..max.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    protected IntegerProperty(String name, int min, int max) { super(name, IntStream.rangeClosed(min, max).boxed().toList()); }

    /** host-internal: a property over min..max inclusive. */
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
}
