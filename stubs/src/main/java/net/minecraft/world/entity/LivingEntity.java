// Stand-in for Minecraft 1.20.1's LivingEntity (not the game): health, head and body yaw, damage.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private float health;
    private float yHeadRot;
    private float yBodyRot;
    public float f_20886_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = maxHealth();
    }

    // host-internal: MAX_HEALTH from the attributes registered for the type.
    public float maxHealth() {
        return (float) m_6095_().attributeValue(Attributes.f_22276_);
    }

    // host-internal
    public float health() {
        return health;
    }

    // host-internal
    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, maxHealth()));
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    public float m_6080_() {
        return yHeadRot;
    }

    public void m_5616_(float yaw) {
        this.yHeadRot = yaw;
    }

    public void m_5618_(float yaw) {
        this.yBodyRot = yaw;
    }

    @Override
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        super.m_7678_(x, y, z, yaw, pitch);
        yHeadRot = yaw;
        f_20886_ = yaw;
        yBodyRot = yaw;
    }

    // hurt: a cancelled Attack or Hurt event stops it; a cancelled death leaves it at the least health.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount))) return false;
        // The full amount is taken at any tick here, unlike the game, which applies armor and
        // blocks or reduces repeat hits during invulnerability ticks.
        health = Math.max(0.0F, health - amount);
        Entity attacker = source.attacker();
        if (attacker != null) {
            m_147240_(0.4, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        }
        if (health <= 0.0F) {
            if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
                health = Math.min(1.0F, maxHealth());
            } else {
                die(source);
            }
        }
        return true;
    }

    // host-internal: a mob's body is removed at once.
    protected void die(DamageSource source) {
        m_146870_();
    }

    // knockback: a cancelled LivingKnockBackEvent stops it; else a push of strength away from (x, z).
    public void m_147240_(double strength, double x, double z) {
        if (MinecraftForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z))) return;
        double length = Math.sqrt(x * x + z * z);
        if (length < 1.0E-5) return;
        // The push moves the position at once, unlike the game, which adds it to the motion and
        // scales it by knockback resistance.
        m_6034_(m_20185_() - x / length * strength, m_20186_(), m_20189_() - z / length * strength);
    }

    @Override
    public void m_8119_() {
        f_20886_ = yHeadRot;
        super.m_8119_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("Health", health);
        // Head and body yaw get keys of their own here, unlike the game, which takes both from the
        // saved rotation on load.
        tag.m_128347_("HeadYaw", yHeadRot);
        tag.m_128347_("BodyYaw", yBodyRot);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = (float) tag.m_128459_("Health");
        yHeadRot = (float) tag.m_128459_("HeadYaw");
        f_20886_ = yHeadRot;
        yBodyRot = (float) tag.m_128459_("BodyYaw");
    }
}
