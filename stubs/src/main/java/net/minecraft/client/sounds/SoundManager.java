// Stand-in for Minecraft 1.20.1's SoundManager (not the game): records what is played and what is playing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** host-internal: every sound started, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    /** host-internal: the sounds started and not yet stopped. */
    public final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
        if (sound instanceof AbstractTickableSoundInstance tickable && tickable.isStopped()) return;
        if (!playing.contains(sound)) playing.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    /** host-internal: tickable sounds tick, and stopped ones are dropped. */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                if (!tickable.isStopped()) tickable.m_7788_();
                if (tickable.isStopped()) playing.remove(sound);
            }
        }
    }
}
