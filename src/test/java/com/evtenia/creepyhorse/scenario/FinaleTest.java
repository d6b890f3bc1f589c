/*
 * Drives the finale in the underworld room. The finale task builds the chamber and herd and moves
 * the player there, standing at z 50 starts the Elapsed clock, and sprint jumps that clock to
 * check cues, horse animations, the explosion and the return to the overworld. Other tests cover
 * the herd's protection, the wall repair that follows removing EntranceWallVersion, and which
 * monsters may spawn in the room. The last test checks FinaleTimeline.cue at its marks.
 */
package com.evtenia.creepyhorse.scenario;

import static org.junit.jupiter.api.Assertions.*;

import com.evtenia.creepyhorse.entity.CreepyHorseEntity;
import com.evtenia.creepyhorse.registry.FinaleBlocks;
import com.evtenia.creepyhorse.registry.ModSounds;
import com.evtenia.creepyhorse.scenario.FinaleTimeline.Cue;
import host.StandInHost;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class FinaleTest {
    StandInHost host = StandInHost.start();
    ServerLevel w = host.server.m_129783_(), room = host.server.m_129880_(CreepyHorseScenario.UNDERWORLD);
    ServerPlayer p = host.login("Player", 2);
    CreepyHorseData d = CreepyHorseData.get(w);

    void t(int ticks) {
        while (ticks-- > 0) host.tick();
    }

    void at(double z) {
        p.m_6034_(128.5, 9, z);
    }

    // Moves Elapsed on, then runs one tick at the new Elapsed.
    void sprint(int seconds) {
        host.command(p, "/longhorse sprint " + seconds);
        t(1);
    }

    GuiGraphics gui() {
        return Minecraft.m_91087_().renderGui();
    }

    @Test
    void theChamberRunsItsScriptAndTheExitLeadsBackToTheSurface() {
        // The exit at the end lands the player at y 64, just above this block.
        w.m_7731_(new BlockPos(0, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        host.command(p, "/longhorse task finale");
        assertTrue(room.m_8055_(new BlockPos(128, 8, 30)).m_60713_(Blocks.f_50069_));
        assertEquals(25, room.m_6443_(Horse.class, new AABB(118, 8, 0, 139, 12, 80), h -> true).size());
        assertEquals(room, p.m_284548_());
        Horse guide = (Horse) room.m_8791_(d.finale.m_128342_("Guide"));
        at(8.5);
        t(1);
        assertEquals(12.6, guide.m_20189_(), 1e-9);
        at(49.9);
        t(1);
        // At z 49.9 the clock stays at 0, and from z 50 it runs. The numbers fit a tick that acts
        // at the current Elapsed and then adds one, so after at(50) and 20 ticks Elapsed is 20,
        // and sprint(21) adds 420 to reach 440.
        assertEquals(0, d.finale.m_128451_("Elapsed"));

        at(50);
        t(20);
        sprint(21); // 440
        assertTrue(gui().texts().contains("YOU ARE NOT THE KING"));
        // The tick at 440 left Elapsed at 441, so 560 more ticks land on 1001, past mark 1000.
        // That mark's text appears only after 19 more ticks, by Elapsed 1020.
        sprint(28); // 1001, no cue
        assertFalse(gui().texts().contains("YOU ARE NOT THE TRUE KING"));
        t(19);
        assertTrue(gui().texts().contains("YOU ARE NOT THE TRUE KING"));

        // From 1021, 760 ticks land on 1781, the mark where the cue clears and the horse arrives.
        sprint(38); // 1781
        CreepyHorseEntity horse = (CreepyHorseEntity) room.m_8791_(d.horseId);
        assertTrue(p.sounds.contains(ModSounds.HORSE_APPEAR.get()));
        t(2);
        assertEquals("walk", horse.getAnimationName());
        assertEquals(60.86, horse.m_20189_(), 1e-9);
        // The checks below follow ticks at 1964, 2065 and 2146.
        sprint(9);
        assertEquals("final_thrash", horse.getAnimationName());
        sprint(5);
        assertEquals("final_inverted", horse.getAnimationName());
        sprint(4);
        assertEquals("exposed", horse.getAnimationName());

        sprint(8);
        // sprint(8) acts at 2307 and the five ticks run 2308 to 2312, so the explosion belongs to
        // the tick at 2313.
        t(5); // up to 2312
        assertFalse(p.sounds.contains(ModSounds.EXPLODE.get()));
        t(1);
        assertTrue(p.sounds.contains(ModSounds.EXPLODE.get()));
        assertTrue(room.particles.stream().anyMatch(s -> s.options() instanceof DustParticleOptions));
        assertTrue(gui().entries.stream().anyMatch(e -> e instanceof GuiGraphics.Fill f && (f.color() & 0xFFFFFF) == 0x9B1608));
        t(16);
        assertFalse(horse.m_213877_());
        t(1);
        // The horse is removed on the 17th tick after the explosion, at Elapsed 2330.
        assertTrue(horse.m_213877_());

        host.command(p, "/longhorse sprint finish");
        t(1);
        assertEquals(ScenarioTask.STORY_COMPLETE, d.task);
        t(1);
        assertEquals(room, p.m_284548_());
        at(1.5);
        t(1);
        // After STORY_COMPLETE the player stays in the room until standing at z 1.5.
        assertEquals(w, p.m_284548_());
        assertEquals(64, p.m_20186_());
    }

    @Test
    void theHerdIsProtectedAndAnOldEntranceWallIsRepairedOnceASecond() {
        host.command(p, "/longhorse task finale");
        Horse h = room.m_6443_(Horse.class, new AABB(118, 8, 60, 139, 12, 80), x -> true).get(0);
        h.m_20331_(false);
        // Even after m_20331_(false) the horse takes no harm. Each of the four Forge events is
        // cancelled, which is what post returning true means.
        assertFalse(p.attack(h));
        DamageSource hit = DamageSource.attackBy(p);
        for (Event e : List.of(new AttackEntityEvent(p, h), new LivingAttackEvent(h, hit, 5), new LivingHurtEvent(h, hit, 5),
                new LivingKnockBackEvent(h, 1, 1, 0)))
            assertTrue(MinecraftForge.EVENT_BUS.post(e), e.toString());
        assertEquals(h.maxHealth(), h.health());
        CompoundTag saved = h.m_20240_(new CompoundTag());
        h.m_146870_();
        Horse reloaded = EntityType.f_20457_.m_20615_(room), plain = EntityType.f_20457_.m_20615_(room);
        reloaded.m_20258_(saved);
        assertTrue(room.m_7967_(reloaded) && room.m_7967_(plain));
        // Protection travels in the saved tag: the horse loaded from it reports m_20147_() true,
        // while a fresh horse of the same type can still be attacked.
        assertTrue(reloaded.m_20147_());
        assertTrue(p.attack(plain));

        BlockPos wall = new BlockPos(133, 10, 58);
        room.m_7731_(wall, Blocks.f_50016_.m_49966_(), 3);
        t(20);
        // While EntranceWallVersion is present, the hole stays open over a full second.
        assertTrue(room.m_8055_(wall).m_60795_());
        d.finale.m_128473_("EntranceWallVersion");
        while (room.m_46467_() % 20 != 19) host.tick();
        assertTrue(room.m_8055_(wall).m_60795_());
        t(1);
        assertTrue(room.m_8055_(wall).m_60713_(FinaleBlocks.MEMORY_WALL.get()));
    }

    @Test
    void vanillaMonstersAreKeptOutOfTheUnderworldOnly() {
        EntityType<Zombie> ghoul = EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20712_("ghoul");
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("othermod", "ghoul"), ghoul);
        assertFalse(room.m_7967_(EntityType.f_20501_.m_20615_(room)));
        assertTrue(w.m_7967_(EntityType.f_20501_.m_20615_(w)));
        // The ghoul has Zombie's class and the MONSTER category, so the room refuses by type, not
        // by class or category.
        assertTrue(room.m_7967_(ghoul.m_20615_(room)));
    }

    @Test
    void cuesChangeExactlyAtTheirMarks() {
        Cue none = new Cue("", "", false), king = new Cue("", "YOU ARE NOT THE KING", false);
        List<Cue> cues = List.of(none, king, new Cue("", "YOU ARE NOT THE TRUE KING", false),
                new Cue("60 MINUTES", "KILL ALL OF THEM.NOW", false), new Cue("5 MINUTES", "KILL ALL OF THEM.NOW", true), king,
                new Cue("1 MINUTE", "LEAVE NOW", true), new Cue("0 MINUTES", "LEAVE NOW", true), none);
        // Each mark is the first Elapsed of the next cue: cue(439) is the empty cue and cue(440)
        // is the KING line. KING comes twice, and 1781 goes back to the empty cue.
        int[] marks = {440, 1000, 1480, 1560, 1600, 1680, 1720, 1781};
        for (int i = 0; i < marks.length; i++) {
            assertEquals(cues.get(i), FinaleTimeline.cue(marks[i] - 1), "before " + marks[i]);
            assertEquals(cues.get(i + 1), FinaleTimeline.cue(marks[i]), "at " + marks[i]);
        }
    }
}
