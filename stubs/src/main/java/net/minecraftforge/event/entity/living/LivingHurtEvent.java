// Stand-in for Forge 47's LivingHurtEvent (not Forge): a living entity is hurt; cancel stops it. The mod reads only the entity, so source and amount are not kept.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingHurtEvent extends LivingEvent {
    public LivingHurtEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
    }
}
