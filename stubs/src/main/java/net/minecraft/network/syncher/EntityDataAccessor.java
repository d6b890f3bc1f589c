// Stand-in for Minecraft 1.20.1's EntityDataAccessor (not the game): names one synced value of an entity class.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
}
