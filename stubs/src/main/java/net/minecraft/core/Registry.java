// Stand-in for Minecraft 1.20.1's Registry (not the game): a marker type that names registries in ResourceKeys.
package net.minecraft.core;

public interface Registry<T> {
}
