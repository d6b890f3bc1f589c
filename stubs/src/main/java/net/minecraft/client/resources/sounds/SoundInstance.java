// Stand-in for Minecraft 1.20.1's SoundInstance (not the game): a sound the client plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    /** host-internal */
    SoundEvent sound();

    enum Attenuation {
        NONE
    }
}
