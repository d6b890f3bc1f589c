// Stand-in for Minecraft 1.20.1's Mth (not the game): the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** floor of a double as an int. */
    public static int m_14107_(double value) { return (int) Math.floor(value); }

    /** clamp an int into [min, max]. */
    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    /** wrap an angle into [-180, 180). */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    /** linear interpolation from start to end by delta. */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    /** interpolation of angles along the shorter way round. */
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }
}
