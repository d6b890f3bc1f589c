/*
 * Runs the story once per server tick from the overworld, where its saved data lives. Each tick
 * checks the task's timer first: when it has run out, a queued task starts, or the failure
 * recovery sets a new stage and notice. Otherwise the current task's scene is ticked and, once it
 * reports done, the next task is forced. forceTask ends any running scene, clears the queue and
 * the timer, then starts the new task, spawning the horse or moving the target player as that task
 * needs.
 */
package com.evtenia.creepyhorse.scenario;

import com.evtenia.creepyhorse.entity.CreepyHorseEntity;
import com.evtenia.creepyhorse.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Runs the story: starts each task's scene, ticks it, and moves on when it ends or its timer runs out. */
@Mod.EventBusSubscriber(modid = "creepyhorse")
public final class CreepyHorseScenario {
    /**
     * The server may not have this dimension loaded, so every lookup of it is checked for null.
     */
    public static final ResourceKey<Level> UNDERWORLD = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("creepyhorse", "underworld"));
    private static final BlockPos HOUSE_ORIGIN = new BlockPos(0, 63, 0);
    private static final String ACTIVE_TAG = "creepyhorse_active";
    /**
     * Times are in game ticks: 20 per second, 1200 per minute.
     */
    private static final long SECOND = 20L;
    private static final long MINUTE = 60L * SECOND;

    private CreepyHorseScenario() {
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            tick(event.getServer().m_129783_());
        }
    }

    static void tick(ServerLevel overworld) {
        CreepyHorseData data = CreepyHorseData.get(overworld);
        long now = overworld.m_46467_();
        // An expired timer uses up the whole tick, and the task's scene is not ticked that tick.
        if (data.endsAt > 0L && now >= data.endsAt) {
            timerReached(overworld, data);
            return;
        }
        ServerPlayer target = target(overworld, data);
        switch (data.task) {
            case ENTER -> {
                // With no countdown yet, the entrance is tried every 100 ticks until prepare
                // succeeds; the countdown then lasts 6000 ticks, and the timer handling decides
                // what follows.
                if (data.endsAt == 0L) {
                    if (now < data.nextSoundAt) return;
                    data.nextSoundAt = now + 5L * SECOND;
                    // A prepared tunnel starts the countdown to enter it.
                    if (EntranceScenario.prepare(overworld, data, target)) data.endsAt = now + 5L * MINUTE;
                    data.m_77762_();
                } else if (EntranceScenario.tick(overworld, data, target)) {
                    forceTask(overworld, ScenarioTask.HOUSE_ARCHIVE);
                }
            }
            case HOUSE_ARCHIVE -> {
                HouseArchiveScenario.tick(overworld, data);
                ServerLevel underworld = overworld.m_7654_().m_129880_(UNDERWORLD);
                // The horse is guided only when the underworld is loaded; the horse passed in is
                // null when it cannot be found.
                if (underworld != null) HouseArchiveScenario.guideHorse(underworld, data, horse(overworld.m_7654_(), data));
                if (HouseArchiveScenario.isComplete(data)) forceTask(overworld, ScenarioTask.UNDERWORLD_ENTER);
            }
            case UNDERWORLD_ENTER -> {
                if (SurfaceReturnScenario.tick(overworld, data, target)) forceTask(overworld, ScenarioTask.FINAL_CHAMBER);
            }
            case FINAL_CHAMBER -> {
                if (FinaleChamberScenario.tick(overworld, data)) {
                    // Finishes the finale in place rather than going through forceTask, so the
                    // finale scene is not cleaned up before the story is marked complete.
                    FinaleChamberScenario.finishInPlace(overworld, data);
                    data.task = ScenarioTask.STORY_COMPLETE;
                    data.m_77762_();
                }
            }
            case STORY_COMPLETE -> {
                for (ServerPlayer player : FinaleChamberScenario.participants(overworld, data)) {
                    if (FinaleChamberScenario.atExit(data, player)) {
                        // Anyone at the exit returns to the overworld at the recorded column,
                        // placed on the surface height; finalX -3.7 floors to column -4 for the
                        // height, but the player lands at -3.7.
                        BlockPos exit = surface(overworld, new BlockPos(Mth.m_14107_(data.finalX), 0, Mth.m_14107_(data.finalZ)));
                        player.m_8999_(overworld, data.finalX, exit.m_123342_(), data.finalZ, player.m_146908_(), 0.0F);
                    }
                }
            }
            case SADDLE_30, SADDLE_10, SADDLE_5 -> {
                CreepyHorseEntity horse = horse(overworld.m_7654_(), data);
                // A saddled horse starts a 200-tick cooldown, after which timerReached forces the
                // task afterSaddle chose. Until then, the saddle timer keeps running.
                if (horse != null && horse.isSaddled()) {
                    data.successfulVisits++;
                    data.task = ScenarioTask.COOLDOWN;
                    data.queuedTask = ScenarioProgression.afterSaddle(data.stage, data.successfulVisits);
                    data.endsAt = now + 10L * SECOND;
                    data.m_77762_();
                }
            }
            default -> {
            }
        }
    }

    /** A task waiting on a queued one starts it; any other timed task has failed. */
    private static void timerReached(ServerLevel overworld, CreepyHorseData data) {
        // The cooldown set after a saddling ends here and starts its queued task.
        if (data.queuedTask != ScenarioTask.NONE) {
            forceTask(overworld, data.queuedTask);
            return;
        }
        ScenarioProgression.Recovery recovery = ScenarioProgression.afterFailure(data.stage, data.task);
        endScene(overworld, data);
        data.stage = recovery.stage();
        data.task = recovery.notice();
        data.queuedTask = recovery.next();
        // A recovery with a follow-up shows its notice task for 200 ticks before the follow-up is
        // forced; without one, the notice stays and has no timer.
        data.endsAt = recovery.next() == ScenarioTask.NONE ? 0L : overworld.m_46467_() + 10L * SECOND;
        data.m_77762_();
    }

    public static void forceTask(ServerLevel level, ScenarioTask task) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        CreepyHorseData data = CreepyHorseData.get(overworld);
        // Ending the old scene first removes the previous horse and scene state, so the new task
        // starts clean.
        endScene(overworld, data);
        data.queuedTask = ScenarioTask.NONE;
        data.task = task;
        data.endsAt = 0L;
        // Resolved after the old scene ends, and null when no one is online; tasks that need a
        // player then start without one or stop short.
        ServerPlayer target = target(overworld, data);
        switch (task) {
            case SADDLE_30 -> startSaddle(overworld, data, target, 30);
            case SADDLE_10 -> startSaddle(overworld, data, target, 10);
            case SADDLE_5 -> startSaddle(overworld, data, target, 5);
            case ENTER -> data.nextSoundAt = overworld.m_46467_();
            case HOUSE_ARCHIVE -> {
                ServerLevel underworld = overworld.m_7654_().m_129880_(UNDERWORLD);
                if (underworld == null) break;
                HouseArchiveScenario.prepare(underworld, data, HOUSE_ORIGIN);
                BlockPos doorway = HouseArchiveScenario.doorway(data);
                spawnHorse(underworld, data, doorway, 90.0F);
                if (target != null) {
                    BlockPos beside = doorway.m_121945_(Direction.EAST);
                    // The target lands one block east of the doorway, centred on the block and
                    // facing the same way as the horse.
                    target.m_8999_(underworld, beside.m_123341_() + 0.5D, beside.m_123342_(), beside.m_123343_() + 0.5D, 90.0F, 0.0F);
                }
            }
            case UNDERWORLD_ENTER -> {
                if (target == null) break;
                // A target outside the overworld is brought back to the entrance doorway, or, with
                // no saved entrance, to the surface above their own x and z.
                if (target.m_284548_() != overworld) {
                    BlockPos arrival = EntranceScenario.find(overworld, data).map(EntranceScenario.Entrance::doorway)
                            .orElseGet(() -> surface(overworld, target.m_20183_()));
                    target.m_8999_(overworld, arrival.m_123341_() + 0.5D, arrival.m_123342_(), arrival.m_123343_() + 0.5D,
                            target.m_146908_(), 0.0F);
                }
                SurfaceReturnScenario.begin(overworld, data, target);
            }
            case FINAL_CHAMBER -> {
                if (target == null) break;
                // The target's position at this moment becomes the column where STORY_COMPLETE
                // later releases players.
                data.finalX = target.m_20185_();
                data.finalZ = target.m_20189_();
                FinaleChamberScenario.begin(overworld, data, target);
            }
            default -> {
            }
        }
        data.m_77762_();
    }

    public static void setStage(ServerLevel level, int stage) {
        CreepyHorseData.get(level).stage = stage;
        // Stage 1 starts INTRO_WAIT, 2 starts SADDLE_30, 3 starts SADDLE_5, and any other number,
        // including 0 or a negative one, starts FEED.
        forceTask(level, switch (stage) {
            case 1 -> ScenarioTask.INTRO_WAIT;
            case 2 -> ScenarioTask.SADDLE_30;
            case 3 -> ScenarioTask.SADDLE_5;
            default -> ScenarioTask.FEED;
        });
    }

    public static void recordCheat(ServerLevel level) {
        CreepyHorseData data = CreepyHorseData.get(level);
        data.cheatsDetected = true;
        data.m_77762_();
    }

    public static void reset(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        CreepyHorseData data = CreepyHorseData.get(overworld);
        endScene(overworld, data);
        // Reading the saved tag of a default instance puts every field back to its start value on
        // this same object, which the storage still holds.
        data.read(new CreepyHorseData().m_7176_(new CompoundTag()));
        data.m_77762_();
    }

    /** Finale: Elapsed moves on, at most to its end. Otherwise a timed task's end comes nearer, never before now. */
    public static void sprintTimer(ServerLevel level, int seconds) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        CreepyHorseData data = CreepyHorseData.get(overworld);
        if (data.task == ScenarioTask.FINAL_CHAMBER && !data.finale.m_128456_()) {
            // Advances the finale's progress by 20 per second, capped at its end value; Elapsed
            // 100 plus 3 seconds gives 160.
            long elapsed = data.finale.m_128451_("Elapsed") + seconds * SECOND;
            data.finale.m_128405_("Elapsed", (int) Math.min(FinaleTimeline.COMPLETE, elapsed));
        } else if (data.task != ScenarioTask.NONE && data.endsAt > 0L) {
            // With 6000 ticks left, 60 seconds leaves 4800; asking for more than remains makes the
            // timer fire on the next tick.
            data.endsAt = Math.max(overworld.m_46467_(), data.endsAt - seconds * SECOND);
        }
        data.m_77762_();
    }

    /** The player with targetId when online, else the first player, who becomes the target. */
    private static ServerPlayer target(ServerLevel overworld, CreepyHorseData data) {
        List<ServerPlayer> players = overworld.m_7654_().m_6846_().m_11314_();
        // If the saved target is offline while A and B are online, A becomes the target and is
        // saved.
        ServerPlayer target = data.targetId == null ? null : overworld.m_7654_().m_6846_().m_11259_(data.targetId);
        if (target == null && !players.isEmpty()) {
            target = players.get(0);
            data.targetId = target.m_20148_();
            data.m_77762_();
        }
        return target;
    }

    private static void endScene(ServerLevel overworld, CreepyHorseData data) {
        FinaleChamberScenario.cleanup(overworld, data);
        SurfaceReturnScenario.cleanup(overworld, data);
        HouseArchiveScenario.stop(overworld.m_7654_());
        CreepyHorseEntity horse = horse(overworld.m_7654_(), data);
        // The horse is discarded only when it is found loaded, but its id is cleared either way.
        if (horse != null) horse.m_146870_();
        data.horseId = null;
    }

    private static void startSaddle(ServerLevel overworld, CreepyHorseData data, ServerPlayer target, int minutes) {
        // 30 minutes gives 36000 ticks; the timer starts even when no target is online.
        data.endsAt = overworld.m_46467_() + minutes * MINUTE;
        if (target == null) return;
        // Spawns 8 blocks ahead in the player's facing direction, at surface height, turned to
        // face the player.
        BlockPos ahead = surface(target.m_284548_(), target.m_20183_().m_5484_(target.m_6350_(), 8));
        CreepyHorseEntity horse = spawnHorse(target.m_284548_(), data, ahead, target.m_146908_() + 180.0F);
        if (horse != null) horse.standStill("waitingforsaddle");
    }

    private static CreepyHorseEntity spawnHorse(ServerLevel level, CreepyHorseData data, BlockPos position, float yaw) {
        CreepyHorseEntity horse = ModEntities.CREEPY_HORSE.get().m_20615_(level);
        // Returns null when the type cannot create an entity or the level refuses to add it;
        // horseId changes only on success.
        if (horse == null) return null;
        horse.m_7678_(position.m_123341_() + 0.5D, position.m_123342_(), position.m_123343_() + 0.5D, yaw, 0.0F);
        horse.m_21530_();
        horse.getPersistentData().m_128379_(ACTIVE_TAG, true);
        if (!level.m_7967_(horse)) return null;
        data.horseId = horse.m_20148_();
        return horse;
    }

    private static CreepyHorseEntity horse(MinecraftServer server, CreepyHorseData data) {
        if (data.horseId == null) return null;
        // Searches every loaded level, since the horse may be in either dimension; a horse that is
        // not loaded reads as null.
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_8791_(data.horseId) instanceof CreepyHorseEntity horse) return horse;
        }
        return null;
    }

    private static BlockPos surface(ServerLevel level, BlockPos column) {
        // Keeps x and z, but takes y from the heightmap and ignores the given y.
        return new BlockPos(column.m_123341_(),
                level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.m_123341_(), column.m_123343_()),
                column.m_123343_());
    }
}
