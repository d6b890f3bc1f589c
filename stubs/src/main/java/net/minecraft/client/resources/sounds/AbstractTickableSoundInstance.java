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

    public abstract void m_7788_();

    protected final void m_119609_() {
        this.stopped = true;
    }

    /** host-internal */
    public boolean isStopped() {
        return stopped;
    }
}
