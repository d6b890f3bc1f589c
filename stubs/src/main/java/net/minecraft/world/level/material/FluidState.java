// Stand-in for Minecraft 1.20.1's FluidState (not the game): the fluid in a block; there are no fluids here, so always empty.
package net.minecraft.world.level.material;

public final class FluidState {
    /** host-internal: the one (empty) fluid state every block and position has. */
    public static final FluidState EMPTY = new FluidState();

    public boolean m_76178_() { return true; }
}
