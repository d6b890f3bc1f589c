// Stand-in for Minecraft 1.20.1's Heightmap (not the game): the heightmap kinds the mod asks a level for.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** Blocks that stop movement (a collision shape or a fluid), leaves not counted. */
        MOTION_BLOCKING_NO_LEAVES
    }
}
