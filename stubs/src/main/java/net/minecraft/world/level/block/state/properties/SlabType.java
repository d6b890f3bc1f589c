// Stand-in for Minecraft 1.20.1's SlabType (not the game): which half of the block a slab fills.
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP,
    BOTTOM
}
