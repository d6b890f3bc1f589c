/*
 * Pure rules for scenario stages: afterFailure maps a stage and failed task to a Recovery holding
 * the new stage, the notice task and the next task, afterSaddle picks what follows a saddle step,
 * and displayedMinutes turns ticks into whole minutes.
 */
package com.evtenia.creepyhorse.scenario;

public final class ScenarioProgression {
    private ScenarioProgression() {}

    /**
     * Stage 1 or below drops to stage 2, stage 2 moves to 3 only when ENTER_CHASE failed, and
     * stage 4 or higher stays at 4 with no next task.
     */
    public static Recovery afterFailure(int stage, ScenarioTask failedTask) {
        if (stage <= 1) {
            return new Recovery(2, ScenarioTask.PENALTY_CHEAT, ScenarioTask.SADDLE_30);
        }
        if (stage == 2 && failedTask == ScenarioTask.ENTER_CHASE) {
            return new Recovery(3, ScenarioTask.PENALTY_FINAL, ScenarioTask.SADDLE_5);
        }
        if (stage == 2) {
            return new Recovery(2, ScenarioTask.PENALTY_CHEAT, ScenarioTask.SADDLE_30);
        }
        if (stage == 3) {
            return new Recovery(4, ScenarioTask.PENALTY_NOTICE, ScenarioTask.FEED);
        }
        return new Recovery(4, ScenarioTask.RIDE_HORSE, ScenarioTask.NONE);
    }

    public static ScenarioTask afterSaddle(int stage, int successfulVisits) {
        if (stage >= 3) {
            return ScenarioTask.HIDE;
        }
        if (stage == 2) {
            return ScenarioTask.STALK_TWO;
        }
        // Below stage 2, one visit gives SADDLE_10, two give NECK_HOLD, and any other count,
        // including 0, gives STALK_TWO.
        return switch (successfulVisits) {
            case 1 -> ScenarioTask.SADDLE_10;
            case 2 -> ScenarioTask.NECK_HOLD;
            default -> ScenarioTask.STALK_TWO;
        };
    }

    public static long displayedMinutes(long ticks) {
        // Negative ticks clamp to 0, and the division truncates, so 2399 ticks show as 1 minute.
        return Math.max(0, ticks) / 1200L;
    }

    public record Recovery(int stage, ScenarioTask notice, ScenarioTask next) {}
}
