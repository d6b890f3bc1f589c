// Stand-in for Minecraft 1.20.1's PathNavigation (not the game): walks a mob in a straight line to a point.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    // moveTo: always reachable in a straight line.
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        target = null;
    }

    // host-internal: moves speed * 0.25 blocks toward the destination, stopping on it.
    public void tick() {
        if (target == null) return;
        double dx = target.f_82479_ - mob.m_20185_();
        double dy = target.f_82480_ - mob.m_20186_();
        double dz = target.f_82481_ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = speed * 0.25;
        if (distance <= step) {
            mob.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
            target = null;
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
