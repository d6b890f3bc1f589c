// Stand-in for Minecraft 1.20.1's AbstractSoundInstance (not the game): a sound with its playing settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    protected float f_119573_;
    protected float f_119574_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_;
    protected boolean f_119582_;

    /**
     * The source and random are dropped, while the game keeps both.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
    }

    @Override
    public SoundEvent sound() {
        return sound;
    }
}
