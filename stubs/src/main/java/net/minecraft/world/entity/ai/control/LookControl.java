// Stand-in for Minecraft 1.20.1's LookControl (not the game): turns a mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private Entity lookAt;
    private float maxTurn;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    // setLookAt(entity, max head yaw turn per tick, max pitch turn per tick)
    public void m_24960_(Entity entity, float maxYawTurn, float maxPitchTurn) {
        this.lookAt = entity;
        this.maxTurn = maxYawTurn;
    }

    // host-internal: the head yaw turns toward the looked-at entity by at most maxTurn.
    public void tick() {
        if (lookAt == null || lookAt.m_213877_()) return;
        double dx = lookAt.m_20185_() - mob.m_20185_();
        double dz = lookAt.m_20189_() - mob.m_20189_();
        if (dx * dx + dz * dz < 1.0E-7) return;
        float wanted = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float difference = Mth.m_14177_(wanted - mob.m_6080_());
        float step = Math.max(-maxTurn, Math.min(maxTurn, difference));
        mob.m_5616_(mob.m_6080_() + step);
    }
}
