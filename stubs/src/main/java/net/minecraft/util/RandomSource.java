// Stand-in for Minecraft 1.20.1's RandomSource (not the game): a source of random numbers (the mod only creates one).
package net.minecraft.util;

public interface RandomSource {
    static RandomSource m_216327_() {
        return new RandomSource() {
        };
    }
}
