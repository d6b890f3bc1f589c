package com.evtenia.creepyhorse.scenario;

/** Timing constants for the neck motion, in ticks. */
public final class NeckMotion {
    /**
     * Durations in ticks, at 20 per second: 54 is 2.7 s.
     */
    public static final int SOUND_TICKS = 54;
    public static final int DEPARTURE_SOUND_DELAY = 162;
    public static final int DEPARTURE_HOLD_TICKS = 244;

    private NeckMotion() {
    }
}
