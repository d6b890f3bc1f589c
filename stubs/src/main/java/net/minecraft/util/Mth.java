// Stand-in for Minecraft 1.20.1's Mth (not the game): the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    public static int m_14107_(double value) { return (int) Math.floor(value); }

    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    // Wraps an angle into [-180, 180).
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }
}
