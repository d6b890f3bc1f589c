// Stand-in for Minecraft 1.20.1's BlockHitResult (not the game): a ray's hit on a block (its face and insideness are not kept).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        this.pos = pos;
    }

    public BlockPos m_82425_() { return pos; }
}
