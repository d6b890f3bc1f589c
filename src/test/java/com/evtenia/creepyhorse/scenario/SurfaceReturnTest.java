/*
 * Runs enter, then finalenter with the player at z 90.5 inside the hill, and follows the guide
 * horse until the inner corridor starts the final chamber.
 */
package com.evtenia.creepyhorse.scenario;

import static org.junit.jupiter.api.Assertions.*;

import host.StandInHost;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Variant;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class SurfaceReturnTest {
    @Test
    void theGuideLeadsOnAndTheInnerCorridorAfterTheDoorwayStartsTheChamber() {
        StandInHost host = StandInHost.start();
        ServerLevel w = host.server.m_129783_();
        ServerPlayer p = EntranceTest.facingAway(host);
        CreepyHorseData d = CreepyHorseData.get(w);
        host.command(p, "/longhorse task enter");
        host.tick();
        p.m_6034_(0.5, 64, 90.5);
        host.command(p, "/longhorse task finalenter");
        Horse guide = w.m_6443_(Horse.class, new AABB(-1, 64, 85, 2, 66, 92), h -> true).get(0);
        assertEquals(Variant.BROWN, guide.m_28554_());
        assertEquals(88.5, guide.m_20189_());

        // The guide moves 0.1 along z on this tick, but not while the player stands back at z
        // 73.5.
        host.tick();
        assertEquals(88.6, guide.m_20189_(), 1e-9);
        assertEquals(ScenarioTask.UNDERWORLD_ENTER, d.task);
        p.m_6034_(0.5, 64, 73.5);
        host.tick();
        assertEquals(88.6, guide.m_20189_(), 1e-9);
        p.m_6034_(0.7, 64, 90.5);
        host.tick();
        assertEquals(ScenarioTask.FINAL_CHAMBER, d.task);
        assertTrue(guide.m_213877_());
        assertEquals(CreepyHorseScenario.UNDERWORLD, p.m_284548_().m_46472_());
        // The player's position at the switch is stored as finalX and finalZ, and finale records X
        // 128.
        assertEquals(0.7, d.finalX);
        assertEquals(90.5, d.finalZ);
        assertEquals(128, d.finale.m_128451_("X"));
    }
}
