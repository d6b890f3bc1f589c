// Stand-in for Minecraft 1.20.1's SavedData (not the game): data a level keeps, with a dirty flag.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    public boolean m_77764_() {
        return dirty;
    }

    /** host-internal: the data has just been written out. */
    public void clearDirty() {
        dirty = false;
    }
}
