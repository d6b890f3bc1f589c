// Stand-in for Minecraft 1.20.1's AbstractTickableSoundInstance (not the game): a sound ticked while it plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    /** tick: once a client tick while playing. */
    public abstract void m_7788_();

    /** stop: the sound manager drops it. */
    protected final void m_119609_() {
        this.stopped = true;
        this.f_119578_ = false;
    }

    /** host-internal */
    public boolean isStopped() {
        return stopped;
    }
}
