// Stand-in for Minecraft 1.20.1's Heightmap (not the game): the heightmap kinds the mod asks a level for.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
