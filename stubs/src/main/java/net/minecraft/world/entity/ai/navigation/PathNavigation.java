// Stand-in for Minecraft 1.20.1's PathNavigation (not the game): walks a mob in a straight line to a point.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class PathNavigation {
    /** Blocks per tick at speed 1. */
    private static final double BLOCKS_PER_TICK = 0.25;

    private final Mob mob;
    private boolean moving;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;

    /** host-internal */
    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo: sets the destination and speed; always reachable in a straight line. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
        return true;
    }

    public void m_26573_() {
        moving = false;
    }

    /** host-internal: true while it has a destination to walk to. */
    public boolean moving() {
        return moving;
    }

    /** host-internal: one tick: moves speed * 0.25 blocks toward the destination, stopping on it. */
    public void tick() {
        if (!moving) return;
        double dx = targetX - mob.m_20185_();
        double dy = targetY - mob.m_20186_();
        double dz = targetZ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = speed * BLOCKS_PER_TICK;
        if (distance <= step) {
            mob.m_6034_(targetX, targetY, targetZ);
            moving = false;
            return;
        }
        mob.m_6034_(mob.m_20185_() + dx / distance * step, mob.m_20186_() + dy / distance * step,
                mob.m_20189_() + dz / distance * step);
        if (dx * dx + dz * dz > 1.0E-7) {
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            mob.m_146922_(yaw);
            mob.m_5618_(yaw);
        }
    }
}
