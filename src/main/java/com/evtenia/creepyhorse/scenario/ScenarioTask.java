/*
 * Names the scenario's tasks and turns the word typed after the task command into one of them.
 * fromCommand knows 22 words; INTRO_STALK, COOLDOWN, SADDLED_PAUSE, ROAR_PAUSE, RUN_AWAY, the
 * PENALTY_ steps and STORY_COMPLETE have no word and are never returned by it, and NONE stands for
 * an unknown word.
 */
package com.evtenia.creepyhorse.scenario;

public enum ScenarioTask {
    NONE,
    INTRO_WAIT,
    INTRO_STALK,
    COOLDOWN,
    SADDLED_PAUSE,
    SADDLE_30,
    SADDLE_10,
    SADDLE_5,
    NECK_HOLD,
    STALK_TWO,
    FLIES,
    FOLLOW,
    ROAR_PAUSE,
    FEED,
    RUN_AWAY,
    ENTER,
    PENALTY_CHEAT,
    PENALTY_NOTICE,
    PENALTY_SHORT,
    PENALTY_FINAL,
    HIDE,
    SURVIVE,
    ENTER_CHASE,
    CHASE,
    RIDE_HORSE,
    TRUST_RIDE,
    HOUSE_ARCHIVE,
    UNDERWORLD_WAIT,
    UNDERWORLD_ENTER,
    FINAL_CHAMBER,
    HERD_APPROACH,
    HERD_FEAST,
    STORY_COMPLETE;

    /** Maps a name from the task command to its task; an unknown name gives NONE. */
    public static ScenarioTask fromCommand(String name) {
        // Matching is exact and case-sensitive, so "Intro" gives NONE; a null name makes the
        // string switch throw NullPointerException.
        return switch (name) {
            case "intro" -> INTRO_WAIT;
            case "saddle30" -> SADDLE_30;
            case "saddle10" -> SADDLE_10;
            case "saddle5" -> SADDLE_5;
            case "neck" -> NECK_HOLD;
            case "stalk" -> STALK_TWO;
            case "flies" -> FLIES;
            case "follow" -> FOLLOW;
            case "feed" -> FEED;
            case "enter" -> ENTER;
            case "hide" -> HIDE;
            case "survive" -> SURVIVE;
            case "enterchase" -> ENTER_CHASE;
            case "chase" -> CHASE;
            case "ride" -> RIDE_HORSE;
            case "trust" -> TRUST_RIDE;
            case "underworld" -> UNDERWORLD_WAIT;
            case "finalenter" -> UNDERWORLD_ENTER;
            case "herd" -> HERD_APPROACH;
            case "feast" -> HERD_FEAST;
            case "archive" -> HOUSE_ARCHIVE;
            case "finale" -> FINAL_CHAMBER;
            default -> NONE;
        };
    }
}
