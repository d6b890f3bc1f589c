/*
 * Tests the story engine through /longhorse commands and ticks, reading CreepyHorseData saved on
 * the overworld. The tests cover saddling through cooldown, a countdown that runs out, and the
 * ScenarioProgression tables for failure and saddling. They also cover the enter task with a ready
 * tunnel, the choice of target player, and a save and reload of every data field.
 */
package com.evtenia.creepyhorse.scenario;

import static com.evtenia.creepyhorse.scenario.ScenarioProgression.*;
import static com.evtenia.creepyhorse.scenario.ScenarioTask.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtenia.creepyhorse.entity.CreepyHorseEntity;
import host.StandInHost;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StoryEngineTest {
    StandInHost host = StandInHost.start();
    ServerPlayer p = host.login("Player", 2);
    ServerLevel level = host.server.m_129783_();

    CreepyHorseData data() {
        return CreepyHorseData.get(level);
    }

    void run(String command) {
        host.command(p, "/longhorse " + command);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) host.tick();
    }

    /**
     * endsAt is a game time, so this is ticks left; 36000 below is 30 minutes at 20 ticks a
     * second.
     */
    long left() {
        return data().endsAt - level.m_46467_();
    }

    CreepyHorseEntity horse() {
        return (CreepyHorseEntity) level.m_8791_(data().horseId);
    }

    /**
     * The final tick lets the engine react before the test checks.
     */
    void saddle() {
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        p.interactOn(horse(), InteractionHand.MAIN_HAND);
        host.tick();
    }

    @Test
    void saddlingLeadsThroughCooldownToTheQueuedTask() {
        level.m_7731_(new BlockPos(0, 70, 8), Blocks.f_50069_.m_49966_(), 3);
        run("task saddle30");
        assertEquals(36000, left());
        // The horse stands centred on top of the block placed at (0, 70, 8).
        assertEquals(new Vec3(0.5, 71, 8.5), horse().m_20182_());
        assertEquals("waitingforsaddle", horse().getAnimationName());
        assertTrue(horse().getPersistentData().m_128471_("creepyhorse_active"));
        saddle();
        assertTrue(p.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        assertEquals(COOLDOWN, data().task);
        run("status");
        assertTrue(p.messages.get(p.messages.size() - 1).getString().endsWith("10 s remaining · Cheat use: not recorded · Next: Saddle the horse"));
        // The cooldown is 10 s, or 200 ticks. The task is still COOLDOWN after 199 ticks and
        // becomes SADDLE_10 on the 200th, with 12000 ticks set.
        ticks(199);
        assertEquals(COOLDOWN, data().task);
        host.tick();
        assertEquals(SADDLE_10, data().task);
        assertEquals(12000, left());
        saddle();
        // The two saddlings give the tasks afterSaddle(1, 1) and afterSaddle(1, 2) return below.
        assertEquals(NECK_HOLD, data().queuedTask);
    }

    @Test
    void aTimerRunningOutGivesTheStagesRecovery() {
        host.tick();
        run("stage 3");
        // Kept before the finish so that this same entity can be checked as removed.
        CreepyHorseEntity horse = horse();
        run("sprint finish");
        host.tick();
        assertTrue(horse.m_213877_());
        assertEquals(List.of(4, PENALTY_NOTICE, FEED, 200L), List.of(data().stage, data().task, data().queuedTask, left()));
        ticks(200);
        assertEquals(FEED, data().task);
        run("task saddle5");
        run("sprint finish");
        host.tick();
        // Running out in saddle5 at stage 4 gives RIDE_HORSE, nothing queued and endsAt 0.
        assertEquals(List.of(4, RIDE_HORSE, NONE, 0L), List.of(data().stage, data().task, data().queuedTask, data().endsAt));

        assertEquals(new Recovery(2, PENALTY_CHEAT, SADDLE_30), afterFailure(1, SADDLE_30));
        // Failing ENTER_CHASE in stage 2 moves to stage 3 and the final penalty. Failing SADDLE_10
        // in stage 2 gives the same recovery as stage 1.
        assertEquals(new Recovery(3, PENALTY_FINAL, SADDLE_5), afterFailure(2, ENTER_CHASE));
        assertEquals(new Recovery(2, PENALTY_CHEAT, SADDLE_30), afterFailure(2, SADDLE_10));
        assertEquals(List.of(SADDLE_10, NECK_HOLD, STALK_TWO, STALK_TWO, HIDE),
                List.of(afterSaddle(1, 1), afterSaddle(1, 2), afterSaddle(1, 3), afterSaddle(2, 1), afterSaddle(4, 1)));
    }

    @Test
    void enterCountsDownOnceTheTunnelIsReadyAndEnteringItStartsTheHouse() {
        for (int x = 199; x <= 201; x++)
            for (int z = 0; z < 8; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        // A ready entrance is written straight into the data, and status reports it as the tunnel.
        // It runs 8 blocks south from (200, 64, 0) over the floor laid above.
        data().entrance = new EntranceScenario.Entrance(new BlockPos(200, 64, 0), Direction.SOUTH, 8).save("minecraft:overworld");
        run("task enter");
        host.tick();
        run("status");
        assertEquals("Stage 1 · Enter the tunnel · 300 s remaining · Cheat use: not recorded · Tunnel: 200, 64, 0",
                p.messages.get(p.messages.size() - 1).getString());
        // z 4.5 is halfway along the tunnel, and one tick there starts HOUSE_ARCHIVE in the
        // underworld.
        p.m_8999_(level, 200.5, 64, 4.5, 0, 0);
        host.tick();
        assertEquals(HOUSE_ARCHIVE, data().task);
        assertSame(host.server.m_129880_(CreepyHorseScenario.UNDERWORLD), p.m_284548_());
    }

    @Test
    void theTargetIsTheKnownPlayerOnlineElseTheFirst() {
        ServerPlayer other = host.login("Other", 2);
        other.m_8999_(level, 100.5, 64, 0.5, 0, 0);
        run("task saddle30");
        assertEquals(p.m_20148_(), data().targetId);
        // The horse takes the target's x. That is 0.5 for the player and 100.5 for other once
        // targetId names them. It falls back to the player when other leaves the player list.
        assertEquals(0.5, horse().m_20185_());
        data().targetId = other.m_20148_();
        run("task saddle30");
        assertEquals(100.5, horse().m_20185_());
        host.server.m_6846_().remove(other);
        run("task saddle30");
        assertEquals(p.m_20148_(), data().targetId);
    }

    @Test
    void storyDataIsSavedAndLoaded() {
        CreepyHorseData d = data();
        d.stage = 3;
        d.task = COOLDOWN;
        d.queuedTask = HIDE;
        d.endsAt = 1234;
        d.nextSoundAt = 56;
        d.cheatsDetected = true;
        d.feedCount = 7;
        d.successfulVisits = 2;
        d.targetId = UUID.randomUUID();
        d.horseId = UUID.randomUUID();
        d.finalX = 1.5;
        d.finalZ = -2.5;
        d.entrance.m_128405_("A", 1);
        d.surfaceReturn.m_128405_("B", 2);
        d.finale.m_128405_("C", 3);
        d.archive.m_128405_("D", 4);
        // The reload gives a new data object, so the values below came through save and load,
        // including each compound tag's contents.
        level.m_8895_().save();
        level.m_8895_().reload();
        CreepyHorseData e = data();
        assertNotSame(d, e);
        assertEquals(List.of(3, COOLDOWN, HIDE, 1234L, 56L, true, 7, 2, d.targetId, d.horseId, 1.5, -2.5, 1, 2, 3, 4),
                List.of(e.stage, e.task, e.queuedTask, e.endsAt, e.nextSoundAt, e.cheatsDetected, e.feedCount,
                        e.successfulVisits, e.targetId, e.horseId, e.finalX, e.finalZ, e.entrance.m_128451_("A"),
                        e.surfaceReturn.m_128451_("B"), e.finale.m_128451_("C"), e.archive.m_128451_("D")));
    }
}
