// Stand-in for Minecraft 1.20.1's BlockHitResult (not the game): a ray's hit on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        this.direction = direction;
        this.pos = pos;
        this.inside = inside;
    }

    public BlockPos m_82425_() { return pos; }

    public Direction m_82434_() { return direction; }

    /** host-internal: whether the ray started inside the shape. */
    public boolean isInside() { return inside; }

    @Override
    public String toString() { return "BlockHitResult[" + location + ", " + direction + ", " + pos + (inside ? ", inside" : "") + "]"; }
}
