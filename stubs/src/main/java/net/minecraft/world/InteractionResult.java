// Stand-in for Minecraft 1.20.1's InteractionResult (not the game): the outcome of using a block, item or entity.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS
}
