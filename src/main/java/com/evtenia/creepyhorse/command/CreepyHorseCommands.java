/*
 * Registers the admin command tree under "/longhorse" and turns each subcommand into calls on
 * CreepyHorseScenario, CreepyHorseData, EntranceScenario or CreepyHorseNetwork. Every branch sits
 * below one requires check with level 2, and each handler returns 1 on success and 0 when it
 * reports an error. Most handlers act on the command source's level, while status and advanceTimer
 * read their data from the level obtained through the server. Status text and task names are built
 * from the saved scenario data, with ScenarioTask values mapped to readable labels by taskName.
 */
package com.evtenia.creepyhorse.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.evtenia.creepyhorse.network.CreepyHorseNetwork;
import com.evtenia.creepyhorse.scenario.CreepyHorseData;
import com.evtenia.creepyhorse.scenario.CreepyHorseScenario;
import com.evtenia.creepyhorse.scenario.EntranceScenario;
import com.evtenia.creepyhorse.scenario.ScenarioTask;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creepyhorse")
public final class CreepyHorseCommands {
    /**
     * These words are both the tab-completion list and the list printed when an unknown task is
     * given; ScenarioTask.fromCommand decides which of them map to a task.
     */
    private static final String[] TASK_NAMES = {
            "intro", "saddle30", "saddle10", "saddle5", "neck", "stalk", "flies",
            "follow", "feed", "enter", "hide", "survive", "enterchase", "chase",
            "ride", "trust", "underworld", "finalenter", "herd", "feast",
            "archive", "finale"
    };
    private static final SuggestionProvider<CommandSourceStack> TASK_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.m_82967_(TASK_NAMES, builder);

    private CreepyHorseCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("longhorse")
                .requires(source -> source.m_6761_(2))
                .executes(CreepyHorseCommands::help)
                .then(Commands.m_82127_("help").executes(CreepyHorseCommands::help))
                .then(Commands.m_82127_("stage")
                        .then(Commands.m_82129_("number",
                                        IntegerArgumentType.integer(1, 4))
                                .executes(context -> {
                                    // The argument is limited to 1..4 by the integer argument
                                    // type, so setStage receives no other value.
                                    int stage = IntegerArgumentType.getInteger(context, "number");
                                    CreepyHorseScenario.setStage(
                                            context.getSource().m_81372_(), stage);
                                    return success(context, "Stage " + stage + " started.");
                                })))
                .then(Commands.m_82127_("task")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .suggests(TASK_SUGGESTIONS)
                                .executes(CreepyHorseCommands::startTask)))
                .then(Commands.m_82127_("cheats")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(context -> {
                                    boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                    // True delegates to the scenario to record a cheat; false
                                    // clears the flag directly on the saved data and then calls
                                    // m_77762_ on it.
                                    if (enabled) {
                                        CreepyHorseScenario.recordCheat(
                                                context.getSource().m_81372_());
                                    } else {
                                        CreepyHorseData data = CreepyHorseData.get(
                                                context.getSource().m_81372_());
                                        data.cheatsDetected = false;
                                        data.m_77762_();
                                    }
                                    return success(context, enabled
                                            ? "Cheat use recorded."
                                            : "Cheat record cleared.");
                                })))
                .then(Commands.m_82127_("status").executes(CreepyHorseCommands::status))
                .then(Commands.m_82127_("config").executes(CreepyHorseCommands::openSettings))
                .then(Commands.m_82127_("optimize").executes(CreepyHorseCommands::openSettings))
                .then(Commands.m_82127_("sprint")
                        .then(Commands.m_82127_("finish")
                                .executes(context -> advanceTimer(context, Integer.MAX_VALUE)))
                        .then(Commands.m_82129_("seconds",
                                        IntegerArgumentType.integer(1, 86400))
                                .executes(context -> advanceTimer(context,
                                        IntegerArgumentType.getInteger(context, "seconds")))))
                .then(Commands.m_82127_("stop").executes(CreepyHorseCommands::stop))
                .then(Commands.m_82127_("reset").executes(CreepyHorseCommands::reset)));
    }

    private static int help(CommandContext<CommandSourceStack> context) {
        context.getSource().m_288197_(() -> Component.m_237113_(
                "longhorse.jar — admin commands\n"
                        + "/longhorse help · status · stop · reset\n"
                        + "/longhorse stage <1-4> · task <name> · config\n"
                        + "/longhorse sprint <seconds|finish> · cheats <true|false>\n"
                        + "cheats true records cheat use; false clears the record."),
                false);
        return 1;
    }

    private static int status(CommandContext<CommandSourceStack> context) {
        ServerLevel level = context.getSource().m_81377_().m_129783_();
        CreepyHorseData data = CreepyHorseData.get(level);
        // Three cases in order: ENTER with endsAt 0 means the countdown is waiting; no task or a
        // non-positive endsAt means no timer; otherwise the remaining ticks are divided by 20 and
        // shown as whole seconds, clamped at 0.
        String timer = data.task == ScenarioTask.ENTER && data.endsAt == 0L
                ? "Countdown has not started"
                : data.task == ScenarioTask.NONE || data.endsAt <= 0L ? "No active timer"
                : Math.max(0L, data.endsAt - level.m_46467_()) / 20L + " s remaining";
        String message = "Stage " + data.stage + " · " + taskName(data.task)
                + " · " + timer + " · Cheat use: "
                + (data.cheatsDetected ? "recorded" : "not recorded");
        if (data.task == ScenarioTask.FEED)
            message += " · Portions: " + Math.min(10, data.feedCount) + "/10";
        if (data.task == ScenarioTask.COOLDOWN)
            message += " · Next: " + taskName(data.queuedTask);
        if (data.task == ScenarioTask.ENTER) {
            Optional<EntranceScenario.Entrance> entrance =
                    EntranceScenario.find(level, data);
            if (entrance.isPresent()) {
                BlockPos doorway = entrance.get().doorway();
                message += " · Tunnel: " + doorway.m_123341_() + ", "
                        + doorway.m_123342_() + ", " + doorway.m_123343_();
                // During ENTER, endsAt 0 with a found entrance means the countdown waits for the
                // passage to be clear.
                if (data.endsAt == 0L) message += " · Waiting for the saved passage to be clear";
            } else if (!level.m_46469_().m_46207_(GameRules.f_46132_)) {
                message += " · Tunnel generation requires mobGriefing to be enabled";
            } else message += " · Searching for a hidden hillside; explore nearby terrain";
            if (data.endsAt == 0L)
                message += " · Next check in "
                        + Math.max(0L, data.nextSoundAt - level.m_46467_() + 19L) / 20L + " s";
        }
        // The lambda below needs an effectively final variable, so the built message is copied
        // here.
        final String response = message;
        context.getSource().m_288197_(() -> Component.m_237113_(response), false);
        return 1;
    }

    private static int stop(CommandContext<CommandSourceStack> context) {
        CreepyHorseScenario.forceTask(context.getSource().m_81372_(), ScenarioTask.NONE);
        return success(context, "Sequence stopped.");
    }

    private static int reset(CommandContext<CommandSourceStack> context) {
        CreepyHorseScenario.reset(context.getSource().m_81372_());
        return success(context, "Story reset in this world.");
    }

    private static int startTask(CommandContext<CommandSourceStack> context) {
        ScenarioTask task = ScenarioTask.fromCommand(
                StringArgumentType.getString(context, "name"));
        // fromCommand yields NONE for names it does not know, which is turned into an error
        // listing TASK_NAMES and result 0.
        if (task == ScenarioTask.NONE) {
            context.getSource().m_81352_(Component.m_237113_(
                    "Unknown task. Available tasks: " + String.join(", ", TASK_NAMES)));
            return 0;
        }
        CreepyHorseScenario.forceTask(context.getSource().m_81372_(), task);
        return success(context, "Task started: " + taskName(task) + ".");
    }

    private static int openSettings(CommandContext<CommandSourceStack> context) {
        // Only a player source can be sent the settings screen; other sources get an error and
        // result 0.
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            CreepyHorseNetwork.openConfigScreen(player);
            return 1;
        }
        context.getSource().m_81352_(Component.m_237113_(
                "Run /longhorse config in the game to open settings."));
        return 0;
    }

    private static int advanceTimer(CommandContext<CommandSourceStack> context, int seconds) {
        ServerLevel level = context.getSource().m_81377_().m_129783_();
        CreepyHorseData data = CreepyHorseData.get(level);
        // The flags and the remaining time are read before sprintTimer runs, because the reply has
        // to describe the state as it was before the timer moved.
        boolean chamber = data.task == ScenarioTask.FINAL_CHAMBER && !data.finale.m_128456_();
        boolean timed = data.task != ScenarioTask.NONE && data.endsAt > 0L;
        long remaining = Math.max(0L, data.endsAt - level.m_46467_());
        CreepyHorseScenario.sprintTimer(level, seconds);
        if (chamber) return success(context, "Final scene advanced.");
        if (!timed) return success(context, "No active timer.");
        // If the requested seconds cover the remaining ticks, the timer is reported finished, e.g.
        // 400 ticks left and 20 s requested gives 400 <= 400.
        if (remaining <= seconds * 20L) return success(context, "Timer finished.");
        // Otherwise the time left is re-read from endsAt after sprintTimer, e.g. 600 ticks before
        // and 20 s requested shows 10 s if endsAt moved by 400 ticks.
        return success(context, "Timer advanced by " + seconds + " s. "
                + Math.max(0L, data.endsAt - level.m_46467_()) / 20L + " s remaining.");
    }

    private static String taskName(ScenarioTask task) {
        // As a switch expression with no default, this only compiles while every ScenarioTask
        // constant has a case, so a new task needs a label here.
        return switch (task) {
            case NONE -> "No active task";
            case INTRO_WAIT, INTRO_STALK -> "First encounter";
            case COOLDOWN, SADDLED_PAUSE -> "Waiting between tasks";
            case SADDLE_30, SADDLE_10, SADDLE_5 -> "Saddle the horse";
            case NECK_HOLD, STALK_TWO -> "The horse is watching";
            case FLIES -> "Swat the flies";
            case FOLLOW -> "The horse is following";
            case ROAR_PAUSE -> "Feeding warning";
            case FEED -> "Feed the horse";
            case RUN_AWAY -> "The horse is leaving";
            case ENTER -> "Enter the tunnel";
            case PENALTY_CHEAT -> "Cheat penalty";
            case PENALTY_NOTICE, PENALTY_SHORT -> "Penalty notice";
            case PENALTY_FINAL -> "Task failure notice";
            case HIDE -> "Hide";
            case SURVIVE -> "Survive";
            case ENTER_CHASE, CHASE -> "Chase";
            case RIDE_HORSE -> "Ride the horse";
            case TRUST_RIDE -> "Riding with the horse";
            case HOUSE_ARCHIVE -> "House and tapes";
            case UNDERWORLD_WAIT -> "Explore the underworld";
            case UNDERWORLD_ENTER -> "Return to the tunnel";
            case FINAL_CHAMBER -> "Chamber of faces";
            case HERD_APPROACH -> "Approaching the herd";
            case HERD_FEAST -> "Herd scene";
            case STORY_COMPLETE -> "Story complete";
        };
    }

    /**
     * Unlike help and status, which pass false, confirmations pass true as the second argument of
     * m_288197_.
     */
    private static int success(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().m_288197_(() -> Component.m_237113_(message), true);
        return 1;
    }
}
