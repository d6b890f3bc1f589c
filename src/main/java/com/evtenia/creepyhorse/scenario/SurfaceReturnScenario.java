/*
 * Runs the return to the surface in the overworld, keeping all of its state in the surfaceReturn
 * tag of CreepyHorseData. begin resets that tag, builds an entrance and places a horse guide in
 * it. tick is then called repeatedly: it counts elapsed ticks, retries building, and moves the
 * guide along the corridor. It returns true once the player has first come near the doorway and
 * then reached the deep end of the corridor.
 */
package com.evtenia.creepyhorse.scenario;

import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Variant;
import net.minecraft.world.phys.Vec3;

public final class SurfaceReturnScenario {
    private SurfaceReturnScenario() {}

    public static void begin(ServerLevel overworld, CreepyHorseData data, ServerPlayer player) {
        // The old guide is removed first because the fresh tag would lose its UUID.
        cleanup(overworld, data);
        data.surfaceReturn = new CompoundTag();
        data.surfaceReturn.m_128405_("Elapsed", 0);
        prepareEntrance(overworld, data, player);
        data.m_77762_();
    }

    private static void prepareEntrance(ServerLevel overworld, CreepyHorseData data, ServerPlayer player) {
        // Building works on a scratch copy, so a failed attempt leaves data.entrance unchanged;
        // only on success is the result copied back and stored under Entrance, which is where
        // entrance() reads it.
        CreepyHorseData entranceData = new CreepyHorseData();
        entranceData.entrance = data.entrance.m_6426_();
        if (EntranceScenario.prepare(overworld, entranceData, player)) {
            data.entrance = entranceData.entrance.m_6426_();
            data.surfaceReturn.m_128365_("Entrance", entranceData.entrance.m_6426_());
            entrance(overworld, data).ifPresent(door -> spawnGuide(overworld, data, door));
        }
    }

    public static Optional<EntranceScenario.Entrance> entrance(ServerLevel overworld, CreepyHorseData data) {
        return EntranceScenario.read(data.surfaceReturn.m_128469_("Entrance"),
                overworld.m_46472_().m_135782_().toString());
    }

    public static boolean tick(ServerLevel overworld, CreepyHorseData data, ServerPlayer player) {
        // A missing, dead or spectating player, or one in another level, changes no state.
        if (player == null || !player.m_6084_() || player.m_5833_() || player.m_284548_() != overworld) return false;
        if (data.surfaceReturn.m_128456_()) begin(overworld, data, player);
        int elapsed = data.surfaceReturn.m_128451_("Elapsed") + 1;
        data.surfaceReturn.m_128405_("Elapsed", elapsed);
        data.m_77762_();
        data.surfaceReturn.m_128473_("Fallback");

        // Retry building the entrance every 200 ticks while none exists.
        if (entrance(overworld, data).isEmpty() && elapsed % 200 == 0) prepareEntrance(overworld, data, player);
        Optional<EntranceScenario.Entrance> prepared = entrance(overworld, data);
        if (prepared.isEmpty()) return false;
        EntranceScenario.Entrance entrance = prepared.get();

        // Approached latches once progress is under 2, which includes any point in front of the
        // doorway, where progress is negative.
        if (progress(entrance, player.m_20182_()) < 2.0D) {
            data.surfaceReturn.m_128379_("Approached", true);
        }
        // The guide walks deeper into the corridor while the player stays within 7 blocks.
        if (data.surfaceReturn.m_128403_("Guide")
                && overworld.m_8791_(data.surfaceReturn.m_128342_("Guide")) instanceof Horse guide) {
            // This is a squared distance, so 49 means 7 blocks; the guide stops 2 blocks short of
            // the corridor's length.
            double playerDistance = guide.m_20280_(player);
            double guideProgress = progress(entrance, guide.m_20182_());
            if (playerDistance < 49.0D && guideProgress < entrance.length() - 2) {
                Direction ahead = entrance.forward();
                guide.m_146922_(ahead.m_122435_());
                guide.m_5618_(ahead.m_122435_());
                guide.m_5616_(ahead.m_122435_());
                // Each qualifying tick moves the guide 0.1 block along the forward axis.
                guide.m_6034_(guide.m_20185_() + ahead.m_122429_() * 0.1D, guide.m_20186_(),
                        guide.m_20189_() + ahead.m_122431_() * 0.1D);
            }
        }
        return data.surfaceReturn.m_128471_("Approached")
                && reachedInnerCorridor(entrance, player.m_20182_());
    }

    static boolean reachedInnerCorridor(EntranceScenario.Entrance entrance, Vec3 position) {
        // For a corridor of length 20, the player must be inside it with progress of at least 14.
        return entrance.contains(position) && progress(entrance, position) >= entrance.length() - 6;
    }

    // Distance from the doorway measured along the corridor's forward axis.
    private static double progress(EntranceScenario.Entrance entrance, Vec3 position) {
        // Height is ignored, and only the x and z steps of the forward direction weigh the offset
        // from the doorway's bottom centre.
        Vec3 relative = position.m_82546_(Vec3.m_82539_(entrance.doorway()));
        return relative.f_82479_ * entrance.forward().m_122429_()
                + relative.f_82481_ * entrance.forward().m_122431_();
    }

    private static void spawnGuide(ServerLevel overworld, CreepyHorseData data, EntranceScenario.Entrance entrance) {
        Horse guide = EntityType.f_20457_.m_20615_(overworld);
        if (guide == null) return;
        // The guide starts 8 blocks short of the corridor's length, faces back toward the doorway,
        // has no AI and is kept from despawning.
        Vec3 start = Vec3.m_82539_(entrance.at(0, 0, entrance.length() - 8));
        float yaw = entrance.forward().m_122424_().m_122435_();
        guide.m_7678_(start.f_82479_, start.f_82480_, start.f_82481_, yaw, 0.0F);
        guide.m_5618_(yaw);
        guide.m_5616_(yaw);
        guide.m_28464_(Variant.BROWN);
        guide.m_21557_(true);
        guide.m_21530_();
        guide.getPersistentData().m_128379_("creepyhorse_surface_guide", true);
        // The UUID is stored only if the level accepted the horse.
        if (overworld.m_7967_(guide)) data.surfaceReturn.m_128362_("Guide", guide.m_20148_());
    }

    public static void cleanup(ServerLevel overworld, CreepyHorseData data) {
        if (data.surfaceReturn.m_128403_("Guide")) {
            Entity guide = overworld.m_8791_(data.surfaceReturn.m_128342_("Guide"));
            // Only a horse carrying the guide marker is discarded, and the stored UUID is dropped
            // either way.
            if (guide instanceof Horse && guide.getPersistentData().m_128471_("creepyhorse_surface_guide")) {
                guide.m_146870_();
            }
        }
        data.surfaceReturn.m_128473_("Guide");
    }
}
