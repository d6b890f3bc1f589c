// Stand-in for Minecraft 1.20.1's AbstractSoundInstance (not the game): a sound with its playing settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final SoundSource source;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    /** The random source is taken as the game takes it; the stand-in draws nothing from it. */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
    }

    @Override
    public SoundEvent sound() {
        return sound;
    }

    @Override
    public SoundSource source() {
        return source;
    }

    /** host-internal */
    public float volume() {
        return f_119573_;
    }

    /** host-internal */
    public float pitch() {
        return f_119574_;
    }

    /** host-internal */
    public boolean looping() {
        return f_119578_;
    }

    /** host-internal */
    public int delay() {
        return f_119579_;
    }

    /** host-internal */
    public SoundInstance.Attenuation attenuation() {
        return f_119580_;
    }

    /** host-internal: whether it plays relative to the listener. */
    public boolean relative() {
        return f_119582_;
    }
}
