/*
 * Dimension render effects built with SkyType.NONE and a NaN first value. Each override ignores
 * its inputs, returning a fixed Vec3, false for every x and z, and null instead of an array.
 */
package com.evtenia.creepyhorse.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

public final class UnderworldEffects extends DimensionSpecialEffects {
    public UnderworldEffects() {
        super(Float.NaN, false, SkyType.NONE, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 color, float daylight) {
        return Vec3.f_82478_;
    }

    @Override
    public boolean m_5781_(int x, int z) {
        return false;
    }

    @Override
    public float[] m_7518_(float timeOfDay, float partialTick) {
        return null;
    }
}
