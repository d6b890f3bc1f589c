// Stand-in for Forge 47's IForgeRegistry (not Forge): objects of one kind by their ResourceLocation.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The object's name, or null when it is not registered. */
    ResourceLocation getKey(V value);

    /** The object of that name, or null. */
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();

    /** host-internal: adds an object under a new name. */
    void register(ResourceLocation key, V value);
}
