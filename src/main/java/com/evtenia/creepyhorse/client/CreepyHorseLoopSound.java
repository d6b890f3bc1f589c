/*
 * Sound in the HOSTILE source with Attenuation.NONE, so its level does not fall off with distance,
 * and its pitch is held between 0.5 and 2.0. Callers can change the pitch or stop the sound, and
 * it also ends itself once the level or player is gone.
 */
package com.evtenia.creepyhorse.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
final class CreepyHorseLoopSound extends AbstractTickableSoundInstance {
    CreepyHorseLoopSound(SoundEvent sound, float pitch) {
        super(sound, SoundSource.HOSTILE, RandomSource.m_216327_());
        this.f_119582_ = true;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 1.0F;
        this.updatePitch(pitch);
        this.f_119580_ = SoundInstance.Attenuation.NONE;
    }

    void updatePitch(float pitch) {
        // A non-finite pitch falls back to 1.0; any other pitch is clamped, so 3.0 becomes 2.0 and
        // 0.2 becomes 0.5.
        this.f_119574_ = Float.isFinite(pitch) ? Math.max(0.5F, Math.min(2.0F, pitch)) : 1.0F;
    }

    void stopLoop() {
        this.m_119609_();
    }

    @Override
    public void m_7788_() {
        // Ends the sound once there is no level or no player.
        if (Minecraft.m_91087_().f_91073_ == null || Minecraft.m_91087_().f_91074_ == null) {
            this.m_119609_();
        }
    }
}
