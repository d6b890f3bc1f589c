/*
 * Checks the enter task against a small stone hill south of the player. The tests cover the dug
 * tunnel, its countdown and repair, and the switch to HOUSE_ARCHIVE once the player stands inside.
 * They also cover a countdown that runs out, and the cases where the task or EntranceScenario.read
 * refuses. SurfaceReturnTest reuses facingAway to get the same hill and player.
 */
package com.evtenia.creepyhorse.scenario;

import static org.junit.jupiter.api.Assertions.*;

import host.StandInHost;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class EntranceTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own host and builds the
     * hill again. Each field uses the one before it, so they must stay in this order.
     */
    StandInHost host = StandInHost.start();
    ServerLevel w = host.server.m_129783_();
    ServerPlayer p = facingAway(host);
    /**
     * The column at z 90 reaches y 68, so finding this cell empty shows the tunnel was cut.
     */
    BlockPos inside = new BlockPos(0, 65, 90);

    // A stone hill 75-96 blocks south of a player who faces north, on ground from z 69.
    static ServerPlayer facingAway(StandInHost host) {
        // Ground is y 62-63 for z 69-74, and from z 75 to 96 each of the five columns from x -2 to
        // 2 rises to y 68.
        for (int x = -2; x < 3; x++) for (int z = 69; z < 97; z++) for (int y = 62; y <= (z < 75 ? 63 : 68); y++)
            host.server.m_129783_().m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer p = host.login("Player", 2);
        p.m_146922_(180);
        return p;
    }

    String status() {
        host.command(p, "/longhorse status");
        return p.messages.get(p.messages.size() - 1).getString();
    }

    @Test
    void enterDigsAHiddenTunnelThatLeadsIntoTheHouse() {
        host.command(p, "/longhorse task enter");
        host.tick();
        assertTrue(w.m_8055_(inside).m_60795_());
        // The tunnel mouth at z 72 sits on the flat ground, three blocks before the hill starts at
        // z 75.
        assertTrue(status().contains("Tunnel: 0, 64, 72") && status().contains("300 s remaining"));
        for (int i = 0; i < 20; i++) host.tick();
        // Twenty ticks take one second off the count.
        assertTrue(status().contains("299 s remaining"));

        BlockPos floor = new BlockPos(1, 63, 80);
        w.m_7731_(floor, Blocks.f_50016_.m_49966_(), 3);
        // Issuing enter again after a floor block was cleared puts that block back.
        host.command(p, "/longhorse task enter");
        host.tick();
        assertTrue(w.m_8055_(floor).m_60713_(Blocks.f_50069_));
        p.m_6034_(0.5, 64, 80.5);
        host.tick();
        assertEquals(ScenarioTask.HOUSE_ARCHIVE, CreepyHorseData.get(w).task);
    }

    @Test
    void aCountdownThatRunsOutLeadsToTheRecovery() {
        host.command(p, "/longhorse task enter");
        host.tick();
        host.command(p, "/longhorse sprint finish");
        host.tick();
        CreepyHorseData d = CreepyHorseData.get(w);
        // This is the same triple StoryEngineTest expects from afterFailure(1, SADDLE_30).
        assertEquals(List.of(2, ScenarioTask.PENALTY_CHEAT, ScenarioTask.SADDLE_30), List.of(d.stage, d.task, d.queuedTask));
    }

    @Test
    void noTunnelWithoutMobGriefingOrInSightAndBadSavedTagsAreRefused() {
        GameRules.BooleanValue griefing = w.m_46469_().m_46170_(GameRules.f_46132_);
        griefing.m_46246_(false, host.server);
        host.command(p, "/longhorse task enter");
        host.tick();
        assertTrue(status().contains("Tunnel generation requires mobGriefing to be enabled"));
        assertFalse(w.m_8055_(inside).m_60795_());

        griefing.m_46246_(true, host.server);
        host.login("Viewer", 0);
        host.command(p, "/longhorse task enter");
        host.tick();
        assertTrue(status().contains("Searching for a hidden hillside"));
        assertFalse(w.m_8055_(inside).m_60795_());

        CompoundTag t = new CompoundTag();
        t.m_128359_("Dimension", "minecraft:overworld");
        t.m_128356_("Doorway", inside.m_121878_());
        assertTrue(EntranceScenario.read(t, "minecraft:overworld").isEmpty());
        // Each row is Forward, Length and expected result, written over the previous row's keys.
        // The rows accept Forward 0-3 and Length 8-32, and refuse -1, 4, 7 and 33.
        int[][] cases = {{-1, 24, 0}, {4, 24, 0}, {0, 7, 0}, {1, 33, 0}, {0, 8, 1}, {3, 32, 1}};
        for (int[] c : cases) {
            t.m_128405_("Forward", c[0]);
            t.m_128405_("Length", c[1]);
            assertEquals(c[2] == 1, EntranceScenario.read(t, "minecraft:overworld").isPresent(), c[0] + " " + c[1]);
        }
        // The last row's values were valid, so only the dimension mismatch causes this refusal.
        assertTrue(EntranceScenario.read(t, "creepyhorse:underworld").isEmpty());
    }
}
