// Stand-in for Forge 47's LivingDeathEvent (not Forge): a living entity dies; cancel keeps it alive. The source is not kept (unread).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent extends LivingEvent {
    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        super(entity);
    }
}
