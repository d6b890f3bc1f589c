/*
 * Fixed Elapsed values, counted from chamber entry, at which tickRoom switches phases, plus the
 * overlay text shown before the actor arrives.
 */
package com.evtenia.creepyhorse.scenario;

/** Absolute ticks for the finale script. */
public final class FinaleTimeline {
    public static final int HORSE_ARRIVAL = 1_781;
    public static final int STRUGGLE = 1_950;
    public static final int INVERTED = 2_061;
    public static final int EXPOSED = 2_130;
    public static final int EXPLOSION = 2_313;
    public static final int DISAPPEAR = 2_330;
    public static final int COMPLETE = 2_669;

    private FinaleTimeline() {}

    /**
     * Picks the text by the first threshold the tick is below. It is blank until 440, then shows
     * escalating lines, with a red top line at ticks 1560-1599 and 1680-1780. From HORSE_ARRIVAL
     * on it returns the blank cue.
     */
    public static Cue cue(int tick) {
        if (tick < 440) return Cue.EMPTY;
        if (tick < 1_000) return new Cue("", "YOU ARE NOT THE KING", false);
        if (tick < 1_480) return new Cue("", "YOU ARE NOT THE TRUE KING", false);
        if (tick < 1_560) return new Cue("60 MINUTES", "KILL ALL OF THEM.NOW", false);
        if (tick < 1_600) return new Cue("5 MINUTES", "KILL ALL OF THEM.NOW", true);
        if (tick < 1_680) return new Cue("", "YOU ARE NOT THE KING", false);
        if (tick < 1_720) return new Cue("1 MINUTE", "LEAVE NOW", true);
        if (tick < HORSE_ARRIVAL) return new Cue("0 MINUTES", "LEAVE NOW", true);
        return Cue.EMPTY;
    }

    public record Cue(String top, String bottom, boolean topRed) {
        private static final Cue EMPTY = new Cue("", "", false);
    }
}
