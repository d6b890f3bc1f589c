// Stand-in for Minecraft 1.20.1's Half (not the game): the upper or lower half of a block (trapdoors).
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP,
    BOTTOM
}
