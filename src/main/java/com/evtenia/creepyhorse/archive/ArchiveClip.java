/*
 * Describes each archived clip as a frame count played at 8 frames per second, and turns elapsed
 * game ticks into a frame index, an atlas texture path and audio segment ids. Frames are packed 16
 * to an atlas texture, so a frame's atlas depends only on frame / 16. Callers look clips up by
 * ordinal through byId.
 */
package com.evtenia.creepyhorse.archive;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum ArchiveClip {
    YEAR_2016("2016", 427, 2_278.5),
    YEAR_2018("2018", 284, 2_355.5),
    YEAR_2023("2023", 183, 2_417.0),
    RETURN("return", 66, 2_453.8333333333335);

    public static final int FRAMES_PER_SECOND = 8;
    public static final int FRAME_WIDTH = 320;
    public static final int FRAME_HEIGHT = 180;
    public static final int ATLAS_COLUMNS = 4;
    public static final int FRAMES_PER_ATLAS = 16;
    public static final int AUDIO_SEGMENT_TICKS = 40;

    public final String label;
    private final int frames;
    public final double sourceSecond;

    ArchiveClip(String label, int frames, double sourceSecond) {
        this.label = label;
        this.frames = frames;
        this.sourceSecond = sourceSecond;
    }

    public int durationTicks() {
        // Rounds up so that a partial last frame still gets its ticks: 427 frames gives (8540 + 7)
        // / 8 = 1068 ticks.
        return (frames * 20 + FRAMES_PER_SECOND - 1) / FRAMES_PER_SECOND;
    }

    public int frameCount() { return frames; }

    public int frameAt(int elapsedTicks) {
        // Negative ticks clamp to frame 0, and the result never passes the last frame. Long
        // arithmetic keeps the multiplication from overflowing. For example, 25 ticks gives 25 * 8
        // / 20 = frame 10.
        return (int) Math.min(frames - 1L,
                Math.max(0L, elapsedTicks) * FRAMES_PER_SECOND / 20L);
    }

    public ResourceLocation atlas(int frame) {
        // The atlas index is zero-padded to three digits: frame 37 of YEAR_2016 maps to atlas 37 /
        // 16 = 2, which is "textures/archive/2016/002.png".
        return new ResourceLocation("creepyhorse_archive", "textures/archive/" + label
                + "/" + String.format(Locale.ROOT, "%03d", frame / FRAMES_PER_ATLAS) + ".png");
    }

    public ResourceLocation audioSegment(int segment) {
        return new ResourceLocation("creepyhorse_archive", label + "_" + segment);
    }

    public static ArchiveClip byId(int id) {
        // Out-of-range ids, negatives included, give null instead of throwing.
        return id >= 0 && id < values().length ? values()[id] : null;
    }
}
