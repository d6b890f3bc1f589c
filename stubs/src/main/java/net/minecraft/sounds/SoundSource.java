// Stand-in for Minecraft 1.20.1's SoundSource (not the game): the volume categories the mod and the host use.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, RECORDS, HOSTILE
}
