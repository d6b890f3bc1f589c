// Stand-in for Minecraft 1.20.1's VoxelShape (not the game): a block shape that is empty or one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }

    public boolean m_83281_() { return box == null; }

    /**
     * An empty shape gives null here, unlike Minecraft, whose bounds call throws
     * UnsupportedOperationException for an empty shape.
     */
    public AABB m_83215_() { return box; }

    public VoxelShape m_83216_(double x, double y, double z) { return box == null ? this : new VoxelShape(box.move(x, y, z)); }

    // Where the segment from, to first meets this shape placed at pos (at from when it starts inside), or null.
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (box == null) return null;
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() < 1.0E-7D) return null;
        AABB b = box.move(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (b.m_82390_(from.m_82520_(d.f_82479_ * 0.001D, d.f_82480_ * 0.001D, d.f_82481_ * 0.001D))) return new BlockHitResult(from, null, pos, true);
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_}, step = {d.f_82479_, d.f_82480_, d.f_82481_};
        double[] min = {b.f_82288_, b.f_82289_, b.f_82290_}, max = {b.f_82291_, b.f_82292_, b.f_82293_};
        double enter = -1.0D, leave = 1.0D;
        for (int axis = 0; axis < 3; axis++) {
            if (step[axis] == 0.0D) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return null;
                continue;
            }
            double t0 = (min[axis] - start[axis]) / step[axis], t1 = (max[axis] - start[axis]) / step[axis];
            enter = Math.max(enter, Math.min(t0, t1));
            leave = Math.min(leave, Math.max(t0, t1));
        }
        if (enter < 0.0D || enter > leave) return null;
        // The hit face is passed as null, unlike Minecraft, whose clip names the face the ray
        // entered.
        return new BlockHitResult(from.m_82520_(step[0] * enter, step[1] * enter, step[2] * enter), null, pos, false);
    }
}
