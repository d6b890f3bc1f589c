// Stand-in for Minecraft 1.20.1's Attributes (not the game): the attributes the mod gives its creatures.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    // MAX_HEALTH
    public static final Attribute f_22276_ = new Attribute(20.0);
    // MOVEMENT_SPEED
    public static final Attribute f_22279_ = new Attribute(0.7);
}
