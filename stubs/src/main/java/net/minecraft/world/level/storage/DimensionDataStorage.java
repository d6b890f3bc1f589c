// Stand-in for Minecraft 1.20.1's DimensionDataStorage (not the game): a level's SavedData by name, saved as tags in memory.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> live = new LinkedHashMap<>();
    private final Map<String, CompoundTag> saved = new LinkedHashMap<>();

    /** The live data of that name; else loaded from its saved tag; else newly created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData existing = live.get(name);
        if (existing != null) return (T) existing;
        CompoundTag tag = saved.get(name);
        T data = tag != null ? load.apply(tag.m_6426_()) : create.get();
        live.put(name, data);
        return data;
    }

    /** host-internal: writes every live SavedData into its saved tag. */
    public void save() {
        live.forEach((name, data) -> {
            saved.put(name, data.m_7176_(new CompoundTag()));
            data.clearDirty();
        });
    }

    /** host-internal: forgets the live objects, so the next m_164861_ loads from the saved tags (a restart). */
    public void reload() {
        live.clear();
    }

    /** host-internal: a copy of the saved tag of that name, or null. */
    public CompoundTag savedTag(String name) {
        CompoundTag tag = saved.get(name);
        return tag == null ? null : tag.m_6426_();
    }
}
