// Stand-in for Minecraft 1.20.1's SavedData (not the game): data a level keeps.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public abstract CompoundTag m_7176_(CompoundTag tag);

    // setDirty: the stand-in saves every live SavedData, so there is nothing to mark.
    public void m_77762_() {
    }
}
