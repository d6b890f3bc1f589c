// Stand-in for Minecraft 1.20.1's EntityDataAccessor (not the game): names one synced value of an entity class.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    /** host-internal: made by SynchedEntityData.m_135353_. */
    EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    /** host-internal */
    public int id() {
        return id;
    }

    /** host-internal */
    public EntityDataSerializer<T> serializer() {
        return serializer;
    }

    @Override
    public String toString() {
        return "EntityDataAccessor[" + id + "]";
    }
}
