// Stand-in for Forge 47's LivingKnockBackEvent (not Forge): a living entity is knocked back; cancel stops it. Strength and ratios are not kept (unread).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingKnockBackEvent extends LivingEvent {
    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) {
        super(entity);
    }
}
