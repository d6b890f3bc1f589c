// Stand-in for Minecraft 1.20.1's DimensionSpecialEffects (not the game): a dimension's sky and fog settings.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                   boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    /** host-internal */
    public static void register(ResourceLocation name, DimensionSpecialEffects effects) {
        EFFECTS.put(name, effects);
    }

    /** host-internal */
    public static DimensionSpecialEffects forEffects(ResourceLocation name) {
        return EFFECTS.get(name);
    }

    public abstract Vec3 m_5927_(Vec3 color, float daylight);

    public abstract boolean m_5781_(int x, int z);

    /**
     * This always gives null, while the game's base version gives a colour during sunrise and
     * sunset.
     */
    public float[] m_7518_(float timeOfDay, float partialTick) {
        return null;
    }

    public enum SkyType {
        NONE
    }
}
