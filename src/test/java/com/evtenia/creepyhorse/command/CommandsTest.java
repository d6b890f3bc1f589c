/*
 * Runs each /longhorse subcommand as an operator at permission level 2 on a fresh host and checks
 * the replies, the scenario data of the level and the entities left behind. run sends one
 * subcommand and returns the last chat line, and NEW is the status line of a world where nothing
 * has started.
 */
package com.evtenia.creepyhorse.command;

import static com.evtenia.creepyhorse.scenario.ScenarioTask.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtenia.creepyhorse.client.CreepyHorseConfigScreen;
import com.evtenia.creepyhorse.scenario.CreepyHorseData;
import com.evtenia.creepyhorse.scenario.CreepyHorseScenario;
import com.evtenia.creepyhorse.scenario.FinaleTimeline;
import com.evtenia.creepyhorse.scenario.ScenarioTask;
import com.mojang.brigadier.suggestion.Suggestion;
import host.StandInHost;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.Test;

class CommandsTest {
    static final String NEW = "Stage 1 · No active task · No active timer · Cheat use: not recorded";
    StandInHost host = StandInHost.start();
    ServerPlayer p = host.login("Player", 2);
    ServerLevel level = host.server.m_129783_();

    CreepyHorseData data() {
        return CreepyHorseData.get(level);
    }

    String run(String command) {
        host.command(p, "/longhorse " + command);
        return last();
    }

    String last() {
        return p.messages.get(p.messages.size() - 1).getString();
    }

    @Test
    void helpAndStatusLines() {
        host.command(p, "/longhorse");
        // A bare /longhorse answers with the help text.
        assertTrue(last().startsWith("longhorse.jar — admin commands\n/longhorse help"));
        assertEquals(NEW, run("status"));
        run("task feed");
        // 12 portions show as 10/10, so the count is capped on display.
        data().feedCount = 12;
        assertEquals("Stage 1 · Feed the horse · No active timer · Cheat use: not recorded · Portions: 10/10", run("status"));
        run("task enter");
        assertTrue(run("status").contains("Enter the tunnel · Countdown has not started"));
        // One tick after entering, the search for a hillside starts with a check due in 5 s.
        host.tick();
        assertTrue(run("status").endsWith("Searching for a hidden hillside; explore nearby terrain · Next check in 5 s"));
        // With that game rule false, the status adds the mobGriefing requirement.
        level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, host.server);
        assertTrue(run("status").contains(" · Tunnel generation requires mobGriefing to be enabled · Next check"));
    }

    @Test
    void stageStartsItsOpeningTaskWithinBounds() {
        // Opening task of stages 1 to 4, in order.
        ScenarioTask[] opening = {INTRO_WAIT, SADDLE_30, SADDLE_5, FEED};
        for (int n = 1; n <= 4; n++) {
            assertEquals("Stage " + n + " started.", run("stage " + n));
            assertEquals(n, data().stage);
            assertEquals(opening[n - 1], data().task);
        }
        // Stages 0 and 5 are refused with 0 and leave stage 4 in place.
        assertEquals(0, host.command(p, "/longhorse stage 0"));
        assertEquals(0, host.command(p, "/longhorse stage 5"));
        assertEquals(4, data().stage);
    }

    @Test
    void taskNamesStartTheirTasksAndAreSuggested() {
        String[] names = ("intro saddle30 saddle10 saddle5 neck stalk flies follow feed enter hide survive"
                + " enterchase chase ride trust underworld finalenter herd feast archive finale").split(" ");
        String[] tasks = ("INTRO_WAIT SADDLE_30 SADDLE_10 SADDLE_5 NECK_HOLD STALK_TWO FLIES FOLLOW FEED ENTER HIDE"
                + " SURVIVE ENTER_CHASE CHASE RIDE_HORSE TRUST_RIDE UNDERWORLD_WAIT UNDERWORLD_ENTER HERD_APPROACH"
                + " HERD_FEAST HOUSE_ARCHIVE FINAL_CHAMBER").split(" ");
        // All 22 names start their task; the last, finale, reports Chamber of faces.
        for (int i = 0; i < 22; i++) {
            assertTrue(run("task " + names[i]).startsWith("Task started: "));
            assertEquals(ScenarioTask.valueOf(tasks[i]), data().task, names[i]);
        }
        assertEquals("Task started: Chamber of faces.", last());
        // A prefix is not enough: saddle is unknown, and the reply lists every name in the order
        // above.
        assertEquals(0, host.command(p, "/longhorse task saddle"));
        assertEquals("Unknown task. Available tasks: " + String.join(", ", names), last());
        var dispatcher = host.server.m_129892_().m_82094_();
        // Suggestions for sa come sorted as strings, so saddle5 follows saddle30.
        assertEquals(List.of("saddle10", "saddle30", "saddle5"), dispatcher.getCompletionSuggestions(
                dispatcher.parse("longhorse task sa", p.m_20203_())).join().getList().stream().map(Suggestion::getText).toList());
    }

    @Test
    void cheatsAreRecordedAndCleared() {
        assertEquals("Cheat use recorded.", run("cheats true"));
        assertTrue(run("status").endsWith("Cheat use: recorded"));
        assertEquals("Cheat record cleared.", run("cheats false"));
        assertEquals(NEW, run("status"));
    }

    @Test
    void configOpensTheScreenOnlyInTheGame() {
        for (String command : List.of("config", "optimize")) {
            // The open screen is cleared first, so the assertion sees the screen this command
            // opened one tick later.
            Minecraft.m_91087_().m_91152_(null);
            assertEquals(1, host.command(p, "/longhorse " + command));
            host.tick();
            assertInstanceOf(CreepyHorseConfigScreen.class, Minecraft.m_91087_().f_91080_);
            List<Component> console = new ArrayList<>();
            // From a console source at level 4 with no entity the command fails with a hint.
            assertEquals(0, host.server.m_129892_().m_230957_(
                    new CommandSourceStack(console::add, level, 4, null), "/longhorse " + command));
            assertEquals("Run /longhorse config in the game to open settings.", console.get(0).getString());
        }
    }

    @Test
    void sprintMovesTheTimerNeverBeforeNow() {
        host.tick();
        // Before any task there is no timer to move.
        assertEquals("No active timer.", run("sprint 10"));
        run("task saddle5");
        // saddle5's timer is 300 s: 60 forward leaves 240.
        assertEquals("Timer advanced by 60 s. 240 s remaining.", run("sprint 60"));
        assertEquals("Timer finished.", run("sprint finish"));
        // finish sets the end to the current game time, not earlier.
        assertEquals(level.m_46467_(), data().endsAt);
        run("task finale");
        assertEquals("Final scene advanced.", run("sprint 10"));
        // In the finale, sprint 10 brings Elapsed to 200, and finish jumps it to
        // FinaleTimeline.COMPLETE.
        assertEquals(200, data().finale.m_128451_("Elapsed"));
        run("sprint finish");
        assertEquals(FinaleTimeline.COMPLETE, data().finale.m_128451_("Elapsed"));
    }

    @Test
    void stopEndsTheTaskAndItsScene() {
        run("task saddle5");
        var horse = level.m_8791_(data().horseId);
        // stop clears the task and removes the saddle5 horse.
        assertEquals("Sequence stopped.", run("stop"));
        assertEquals(NONE, data().task);
        assertTrue(horse.m_213877_());
        run("task finale");
        // The finale spawns 25 live horses in the underworld; stop leaves none.
        assertEquals(25, herd());
        run("stop");
        assertEquals(0, herd());
    }

    long herd() {
        // Counts Horse entities in the underworld that are not removed.
        return StreamSupport.stream(host.server.m_129880_(CreepyHorseScenario.UNDERWORLD).m_8583_().spliterator(), false)
                .filter(e -> e instanceof Horse && !e.m_213877_()).count();
    }

    @Test
    void resetGivesANewWorldsStory() {
        run("stage 3");
        run("cheats true");
        var horse = level.m_8791_(data().horseId);
        // reset restores the new-world status, clearing stage and cheat record, and removes the
        // horse.
        assertEquals("Story reset in this world.", run("reset"));
        assertEquals(NEW, run("status"));
        assertTrue(horse.m_213877_());
    }

    @Test
    void belowLevelTwoNothingRuns() {
        ServerPlayer guest = host.login("Guest", 1);
        // At level 1 each subcommand, even status, returns 0.
        for (String command : List.of("stage 4", "task feed", "cheats true", "sprint 5", "reset", "status"))
            assertEquals(0, host.command(guest, "/longhorse " + command), command);
        // The guest's commands changed nothing.
        assertEquals(NEW, run("status"));
    }
}
