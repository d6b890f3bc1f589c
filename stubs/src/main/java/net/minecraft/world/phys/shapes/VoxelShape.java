// Stand-in for Minecraft 1.20.1's VoxelShape (not the game): a block shape that is empty or one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }

    public boolean m_83281_() { return box == null; }

    public AABB m_83215_() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape");
        return box;
    }

    /** The shape shifted by an offset. */
    public VoxelShape m_83216_(double x, double y, double z) { return box == null ? this : new VoxelShape(box.move(x, y, z)); }

    /**
     * Where the segment from, to first meets this shape placed at pos, or null. A segment starting
     * inside hits at its start, on the face it leaves towards.
     */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (box == null) return null;
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() < 1.0E-7D) return null;
        AABB placed = box.move(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        Vec3 nudged = from.m_82520_(d.f_82479_ * 0.001D, d.f_82480_ * 0.001D, d.f_82481_ * 0.001D);
        if (placed.m_82390_(nudged)) return new BlockHitResult(from, nearest(d).m_122424_(), pos, true);
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] step = {d.f_82479_, d.f_82480_, d.f_82481_};
        double[] min = {placed.f_82288_, placed.f_82289_, placed.f_82290_};
        double[] max = {placed.f_82291_, placed.f_82292_, placed.f_82293_};
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        double enter = 0.0D, leave = 1.0D;
        Direction face = null;
        for (int axis = 0; axis < 3; axis++) {
            if (step[axis] == 0.0D) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return null;
                continue;
            }
            double t0 = (min[axis] - start[axis]) / step[axis];
            double t1 = (max[axis] - start[axis]) / step[axis];
            // A ray going up an axis enters through the min face.
            Direction entryFace = step[axis] > 0 ? faces[axis][0] : faces[axis][1];
            if (t0 > t1) { double t = t0; t0 = t1; t1 = t; }
            if (t0 >= enter) { enter = t0; face = entryFace; }
            leave = Math.min(leave, t1);
            if (enter > leave) return null;
        }
        if (face == null) return null;
        return new BlockHitResult(from.m_82520_(step[0] * enter, step[1] * enter, step[2] * enter), face, pos, false);
    }

    private static Direction nearest(Vec3 d) {
        double ax = Math.abs(d.f_82479_), ay = Math.abs(d.f_82480_), az = Math.abs(d.f_82481_);
        if (ax >= ay && ax >= az) return d.f_82479_ > 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return d.f_82480_ > 0 ? Direction.UP : Direction.DOWN;
        return d.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    @Override
    public String toString() { return box == null ? "VoxelShape[empty]" : "VoxelShape[" + box + "]"; }
}
