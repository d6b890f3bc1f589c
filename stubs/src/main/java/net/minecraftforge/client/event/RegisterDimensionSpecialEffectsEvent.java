// Stand-in for Forge 47's RegisterDimensionSpecialEffectsEvent (not Forge): mods give the effects a dimension type names.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterDimensionSpecialEffectsEvent extends Event {
    private final Map<ResourceLocation, DimensionSpecialEffects> effects = new LinkedHashMap<>();

    /** host-internal */
    public RegisterDimensionSpecialEffectsEvent() {
    }

    public void register(ResourceLocation name, DimensionSpecialEffects effects) {
        if (this.effects.containsKey(name)) throw new IllegalStateException("Duplicate dimension effects: " + name);
        this.effects.put(name, effects);
    }

    /** host-internal: what the mods registered, for the host to hand to the client. */
    public Map<ResourceLocation, DimensionSpecialEffects> getEffects() {
        return Collections.unmodifiableMap(effects);
    }
}
