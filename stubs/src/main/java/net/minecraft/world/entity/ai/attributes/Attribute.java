// Stand-in for Minecraft 1.20.1's Attribute (not the game): a number with a default.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;

    public Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    // host-internal
    public double defaultValue() {
        return defaultValue;
    }
}
