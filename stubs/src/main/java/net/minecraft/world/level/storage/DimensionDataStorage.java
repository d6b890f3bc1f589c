// Stand-in for Minecraft 1.20.1's DimensionDataStorage (not the game): a level's SavedData by name, saved as tags in memory.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> live = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    // computeIfAbsent: the live data of that name, else loaded from a copy of its saved tag, else created.
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) live.computeIfAbsent(name, key -> saved.containsKey(key) ? load.apply(saved.get(key).m_6426_()) : create.get());
    }

    // host-internal: writes every live SavedData into its saved tag.
    public void save() {
        live.forEach((name, data) -> saved.put(name, data.m_7176_(new CompoundTag())));
    }

    // host-internal: forgets the live objects, so the next m_164861_ loads from the saved tags (a restart).
    public void reload() {
        live.clear();
    }

    // host-internal
    public CompoundTag savedTag(String name) {
        return saved.get(name);
    }
}
