// Stand-in for Minecraft 1.20.1's EntityDataSerializer (not the game): how a synced value is copied.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** host-internal: the copy kept in SynchedEntityData (immutable values are kept as they are). */
    default T copy(T value) {
        return value;
    }
}
