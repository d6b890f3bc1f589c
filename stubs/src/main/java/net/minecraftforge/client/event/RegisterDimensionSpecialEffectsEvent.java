// Stand-in for Forge 47's RegisterDimensionSpecialEffectsEvent (not Forge): mods give the effects a dimension type names.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterDimensionSpecialEffectsEvent extends Event {
    public void register(ResourceLocation name, DimensionSpecialEffects effects) {
        DimensionSpecialEffects.register(name, effects);
    }
}
