// Stand-in for Minecraft 1.20.1's SimpleSoundInstance (not the game): a plain sound with fixed settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    private SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch,
                                boolean relative, SoundInstance.Attenuation attenuation) {
        super(sound, source, RandomSource.m_216327_());
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
        this.f_119582_ = relative;
        this.f_119580_ = attenuation;
    }

    /** forUI: an interface sound, heard as is wherever the player stands. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch, true, SoundInstance.Attenuation.NONE);
    }
}
