// Stand-in for Minecraft 1.20.1's horse Variant (not the game): the coat colours.
package net.minecraft.world.entity.animal.horse;

public enum Variant {
    WHITE, CREAMY, CHESTNUT, BROWN, BLACK, GRAY, DARK_BROWN
}
