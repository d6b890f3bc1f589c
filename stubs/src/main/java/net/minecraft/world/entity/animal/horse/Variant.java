// Stand-in for Minecraft 1.20.1's horse Variant (not the game): the coat colours the mod uses.
package net.minecraft.world.entity.animal.horse;

public enum Variant {
    WHITE, BROWN, DARK_BROWN
}
