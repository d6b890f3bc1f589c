// Stand-in for Forge 47's LivingAttackEvent (not Forge): a living entity is attacked; cancel stops it. The mod reads only the entity, so source and amount are not kept.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingAttackEvent extends LivingEvent {
    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
    }
}
