// Stand-in for Minecraft 1.20.1's SimpleSoundInstance (not the game): a plain sound with fixed settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    private SimpleSoundInstance(SoundEvent sound) {
        super(sound, SoundSource.MASTER, RandomSource.m_216327_());
    }

    // forUI: the stand-in plays no audio, so volume and pitch are not kept.
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound);
    }
}
