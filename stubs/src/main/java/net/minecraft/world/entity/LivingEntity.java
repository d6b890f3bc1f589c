// Stand-in for Minecraft 1.20.1's LivingEntity (not the game): health, head and body yaw, held items, damage.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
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
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    /** yHeadRotO: the head yaw at the start of this tick. */
    public float f_20886_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = maxHealth();
    }

    @Override
    protected void m_8097_() {
    }

    /** host-internal: MAX_HEALTH from the attributes registered for the type. */
    public float maxHealth() {
        return (float) m_6095_().attributeValue(Attributes.f_22276_);
    }

    /** host-internal */
    public float health() {
        return health;
    }

    /** host-internal */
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

    /** host-internal */
    public float yBodyRot() {
        return yBodyRot;
    }

    @Override
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        super.m_7678_(x, y, z, yaw, pitch);
        yHeadRot = yaw;
        f_20886_ = yaw;
        yBodyRot = yaw;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    /** host-internal: puts a stack in the hand. */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /**
     * hurt: invulnerable or dead entities refuse; LivingAttackEvent then LivingHurtEvent (a cancel
     * stops it); health goes down; an attacker knocks it back; at 0 LivingDeathEvent, and unless
     * that is cancelled it dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount))) return false;
        health = Math.max(0.0F, health - amount);
        Entity attacker = source.attacker();
        if (attacker != null) {
            m_147240_(0.4, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        }
        if (health <= 0.0F) {
            if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
                // A cancelled death leaves it alive at the least health.
                health = Math.min(1.0F, maxHealth());
            } else {
                die(source);
            }
        }
        return true;
    }

    /** host-internal: after a death that was not cancelled; a mob's body is removed at once. */
    protected void die(DamageSource source) {
        m_146870_();
    }

    /** knockback: LivingKnockBackEvent (a cancel stops it), then a push of strength away from (x, z). */
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        double length = Math.sqrt(x * x + z * z);
        if (length < 1.0E-5) return;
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
