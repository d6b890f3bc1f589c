// Stand-in for Minecraft 1.20.1's BlockEntity (not the game): the extra data a block may keep; no block here has one.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
