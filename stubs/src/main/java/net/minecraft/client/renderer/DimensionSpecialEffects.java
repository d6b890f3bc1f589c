// Stand-in for Minecraft 1.20.1's DimensionSpecialEffects (not the game): a dimension's sky and fog settings.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    private final float cloudLevel;
    private final boolean hasGround;
    private final SkyType skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                   boolean forceBrightLightmap, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    /** host-internal: the effects a dimension's data names are registered under that name. */
    public static void register(ResourceLocation name, DimensionSpecialEffects effects) {
        EFFECTS.put(name, effects);
    }

    /** host-internal: the effects registered under the name, or null. */
    public static DimensionSpecialEffects forEffects(ResourceLocation name) {
        return EFFECTS.get(name);
    }

    /** getBrightnessDependentFogColor */
    public abstract Vec3 m_5927_(Vec3 color, float daylight);

    /** isFoggyAt */
    public abstract boolean m_5781_(int x, int z);

    /** getSunriseColor: none unless a dimension draws one. */
    public float[] m_7518_(float timeOfDay, float partialTick) {
        return null;
    }

    /** host-internal */
    public float cloudLevel() {
        return cloudLevel;
    }

    /** host-internal */
    public boolean hasGround() {
        return hasGround;
    }

    /** host-internal */
    public SkyType skyType() {
        return skyType;
    }

    /** host-internal */
    public boolean forceBrightLightmap() {
        return forceBrightLightmap;
    }

    /** host-internal */
    public boolean constantAmbientLight() {
        return constantAmbientLight;
    }

    public enum SkyType {
        NONE, NORMAL, END
    }
}
