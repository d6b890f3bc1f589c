// Stand-in for Minecraft 1.20.1's SoundType (not the game): the set of sounds a block makes; only the kinds the mod names.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56743_ = new SoundType();
    public static final SoundType f_222469_ = new SoundType();
}
