// Stand-in for Minecraft 1.20.1's MapColor (not the game): the colour a block shows on maps; only the one the mod names.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283927_ = new MapColor();
}
