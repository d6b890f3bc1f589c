// Stand-in for Minecraft 1.20.1's SoundInstance (not the game): a sound the client plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    /** host-internal: the sound played. */
    SoundEvent sound();

    /** host-internal: the source (volume category) it plays under. */
    SoundSource source();

    enum Attenuation {
        NONE, LINEAR
    }
}
