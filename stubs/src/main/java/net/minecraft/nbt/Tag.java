// Stand-in for Minecraft 1.20.1's Tag (not the game): the base type of NBT values.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
