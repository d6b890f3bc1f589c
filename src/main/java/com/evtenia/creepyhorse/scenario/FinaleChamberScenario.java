/*
 * Runs a scripted finale in a separate dimension. begin stores a scene tag in the shared
 * CreepyHorseData, builds a corridor and chamber at an origin derived from the final position,
 * spawns a tagged herd and a guide horse, and teleports the player in. Each later call to tick
 * does nothing until a participant nears the chamber, then advances the Elapsed counter through
 * the FinaleTimeline phases and reports true once COMPLETE is reached. finishInPlace freezes the
 * scene and cleanup removes its entities and chunk ticket; both locate everything through the same
 * finale tag.
 */
package com.evtenia.creepyhorse.scenario;

import com.evtenia.creepyhorse.entity.CreepyHorseEntity;
import com.evtenia.creepyhorse.network.CreepyHorseNetwork;
import com.evtenia.creepyhorse.registry.FinaleBlocks;
import com.evtenia.creepyhorse.registry.ModEntities;
import com.evtenia.creepyhorse.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Variant;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class FinaleChamberScenario {
    /**
     * Persistent-data flag set on every horse spawned here, guide included; cleanup, gatherHerd,
     * finishInPlace and isProtectedHerd all find the herd by this flag rather than by UUID.
     */
    private static final String HERD_TAG = "creepyhorse_chamber_herd";
    /**
     * Z offsets from the origin: the corridor runs below ROOM_START, the two-layer entrance wall
     * sits at ROOM_START - 1 and ROOM_START, and ROOM_END bounds the pillar rows and, plus 2, the
     * scene box.
     */
    private static final int ROOM_START = 58;
    private static final int ROOM_END = 84;
    /**
     * Stored in the scene as EntranceWallVersion; repairExistingEntrance only rebuilds wall blocks
     * for scenes whose stored value is lower, so raising this applies the repair again to older
     * scenes.
     */
    private static final int ENTRANCE_WALL_VERSION = 1;

    private FinaleChamberScenario() {}

    /**
     * Returns false without touching data when the dimension is unavailable or player is null.
     * Otherwise it clears any previous scene first, because cleanup finds the old entities and the
     * old chunk ticket through the finale tag that is about to be replaced.
     */
    public static boolean begin(ServerLevel overworld, CreepyHorseData data, ServerPlayer player) {
        ServerLevel room = overworld.m_7654_().m_129880_(CreepyHorseScenario.UNDERWORLD);
        if (room == null || player == null) {
            return false;
        }

        cleanup(overworld, data);
        CompoundTag scene = new CompoundTag();
        // The chamber is placed 128 blocks east of the final position at a fixed height of 8; for
        // example, finalX -3.7 and finalZ 20.2 floor to X 124 and Z 20.
        scene.m_128405_("X", Mth.m_14107_(data.finalX) + 128);
        scene.m_128405_("Y", 8);
        scene.m_128405_("Z", Mth.m_14107_(data.finalZ));
        scene.m_128405_("Elapsed", 0);
        data.finale = scene;

        BlockPos origin = origin(data);
        // Adds a region ticket of radius 3 around the chunk 64 blocks into the scene, so the
        // chamber stays loaded while it is built and played; tickRoom re-adds it, and cleanup and
        // finishInPlace remove it with the same arguments.
        room.m_7726_().m_8387_(TicketType.f_9447_, new ChunkPos(origin.m_7918_(0, 0, 64)), 3, origin);
        build(room, origin);
        // Recorded after build so that repairExistingEntrance treats this freshly built wall as
        // current.
        scene.m_128405_("EntranceWallVersion", ENTRANCE_WALL_VERSION);

        // The guide starts 12 blocks down the corridor facing yaw 180, back toward the arriving
        // player; moveGuide later turns it around and leads it forward.
        Horse guide = spawnBrownHorse(room, origin.m_7918_(0, 1, 12), 0);
        if (guide != null) {
            guide.m_146922_(180.0F);
            guide.m_5618_(180.0F);
            guide.m_5616_(180.0F);
            scene.m_128362_("Guide", guide.m_20148_());
        }

        // Lays the 24 herd horses in a 6 by 4 grid: x = -6 + (index % 6) * 2 gives -6..4 and z =
        // 64 + (index / 6) * 4 gives 64..76, so index 23 lands at (4, 76).
        for (int index = 0; index < 24; index++) {
            int x = -6 + (index % 6) * 2;
            int z = 64 + (index / 6) * 4;
            spawnBrownHorse(room, origin.m_7918_(x, 1, z), index);
        }

        // The player is dismounted before the cross-dimension teleport and arrives at the
        // corridor's closed end facing +z; fall distance is then zeroed so the move causes no fall
        // damage.
        player.m_8127_();
        player.m_8999_(room, origin.m_123341_() + 0.5, origin.m_123342_() + 1, origin.m_123343_() + 2.5, 0.0F, 0.0F);
        player.f_19789_ = 0.0F;
        // The data is marked dirty so that targetId and the new scene persist.
        data.targetId = player.m_20148_();
        data.m_77762_();
        return true;
    }

    /**
     * Needs a non-empty finale tag; with missing keys the integer reads return 0, and the origin
     * would be (0, 0, 0).
     */
    public static BlockPos origin(CreepyHorseData data) {
        CompoundTag scene = data.finale;
        return new BlockPos(scene.m_128451_("X"), scene.m_128451_("Y"), scene.m_128451_("Z"));
    }

    /**
     * A player counts as inside when in the underworld and within the scene box grown by 4 blocks
     * on each side, which spans x -14..15 and z -5..90 relative to the origin.
     */
    public static boolean contains(CreepyHorseData data, ServerPlayer player) {
        if (data.finale.m_128456_() || player.m_284548_().m_46472_() != CreepyHorseScenario.UNDERWORLD) {
            return false;
        }
        return bounds(origin(data)).m_82400_(4.0).m_82390_(player.m_20182_());
    }

    /**
     * Lists living, non-spectator players anywhere on the server who are inside the scene; tick,
     * finishInPlace and cleanup use this list as the audience for overlays, sounds and flashes.
     */
    public static List<ServerPlayer> participants(ServerLevel overworld, CreepyHorseData data) {
        return overworld.m_7654_().m_6846_().m_11314_().stream()
                .filter(player -> player.m_6084_() && !player.m_5833_() && contains(data, player))
                .toList();
    }

    /**
     * Returns false without advancing the scene when there is no finale, the dimension is missing,
     * or no participant is inside, so Elapsed only counts ticks while someone is present.
     */
    public static boolean tick(ServerLevel overworld, CreepyHorseData data) {
        if (data.finale.m_128456_()) {
            return false;
        }
        ServerLevel room = overworld.m_7654_().m_129880_(CreepyHorseScenario.UNDERWORLD);
        List<ServerPlayer> players = participants(overworld, data);
        if (room == null || players.isEmpty()) {
            return false;
        }
        return tickRoom(room, data, players);
    }

    /**
     * First runs a pre-entry phase that only moves the guide, then adds one to Elapsed per call.
     * Timeline actions are keyed to exact Elapsed values, so a call that returns early pauses the
     * script without skipping any step. Returns true once the value read on this call is at least
     * COMPLETE.
     */
    static boolean tickRoom(ServerLevel room, CreepyHorseData data, List<ServerPlayer> players) {
        CompoundTag scene = data.finale;
        BlockPos origin = origin(data);
        // Re-adds the same ticket every 100 ticks of the room's game time so the chamber chunks
        // stay held while the scene runs.
        if (room.m_46467_() % 100L == 0L) {
            room.m_7726_().m_8387_(TicketType.f_9447_, new ChunkPos(origin.m_7918_(0, 0, 64)), 3, origin);
        }

        // Entered flips once any participant reaches z origin + 50 (ROOM_START - 8), eight blocks
        // before the entrance wall; until then Elapsed stays 0 and only the guide moves.
        if (!scene.m_128471_("Entered")) {
            moveGuide(room, scene, origin, players);
            boolean inside = players.stream().anyMatch(player -> player.m_20189_() >= origin.m_123343_() + ROOM_START - 8);
            if (!inside) {
                return false;
            }
            scene.m_128379_("Entered", true);
        }

        // Elapsed is read before the increment, so the first call after entry acts as tick 0.
        int elapsed = Math.max(0, scene.m_128451_("Elapsed"));
        scene.m_128405_("Elapsed", elapsed + 1);
        // Cues are sent again every 20 ticks. HORSE_ARRIVAL (1781) is not a multiple of 20, so the
        // extra send there delivers the blank cue right at arrival.
        if (elapsed % 20 == 0 || elapsed == FinaleTimeline.HORSE_ARRIVAL) {
            sendCue(players, FinaleTimeline.cue(elapsed));
        }

        CreepyHorseEntity horse = creepy(room, data);
        if (elapsed >= FinaleTimeline.HORSE_ARRIVAL && elapsed < FinaleTimeline.DISAPPEAR) {
            // A new actor is spawned only when no UUID is stored; if a UUID is stored but the
            // entity is not found in the room, the scene runs on without it instead of spawning a
            // second one.
            if (horse == null && data.horseId == null) {
                horse = spawnCreepy(room, data, origin);
            }
            if (horse != null) {
                // Phase is chosen by Elapsed: 1781-1949 walk to the chamber centre, 1950-2060
                // thrash, 2061-2129 inverted, 2130-2329 exposed. Each later animation age counts
                // from its phase start, so Elapsed 2000 gives thrash age 50.
                if (elapsed < FinaleTimeline.STRUGGLE) {
                    Vec3 destination = Vec3.m_82539_(origin.m_7918_(0, 1, 71));
                    Vec3 difference = destination.m_82546_(horse.m_20182_());
                    // Steps 0.12 horizontally toward the bottom centre of the block at z 71 until
                    // the squared horizontal distance is at most 0.30 (about 0.55 blocks), then
                    // holds the watching pose.
                    if (difference.m_165925_() > 0.30) {
                        horse.scriptedMove(new Vec3(difference.f_82479_, 0.0, difference.f_82481_).m_82541_().m_82490_(0.12), "walk");
                    } else {
                        horse.standStill("watching");
                    }
                } else if (elapsed < FinaleTimeline.INVERTED) {
                    horse.standStill("final_thrash");
                    horse.setAnimationAge(elapsed - FinaleTimeline.STRUGGLE);
                } else if (elapsed < FinaleTimeline.EXPOSED) {
                    horse.standStill("final_inverted");
                    horse.setAnimationAge(elapsed - FinaleTimeline.INVERTED);
                } else {
                    horse.standStill("exposed");
                    horse.setAnimationAge(elapsed - FinaleTimeline.EXPOSED);
                }
                // Re-targets the herd every 10 ticks rather than every tick.
                if (elapsed % 10 == 0) {
                    gatherHerd(room, origin, horse);
                }
            }
        }

        if (elapsed == FinaleTimeline.HORSE_ARRIVAL) {
            play(players, ModSounds.HORSE_APPEAR.get());
        }
        // At EXPLOSION (2313) red dust bursts at the actor's chest height, or at the chamber
        // centre if the actor is gone, together with a sound and a red flash for every
        // participant.
        if (elapsed == FinaleTimeline.EXPLOSION) {
            Vec3 center = horse == null
                    ? Vec3.m_82512_(origin.m_7918_(0, 2, 71))
                    : horse.m_20182_().m_82520_(0.0, 1.4, 0.0);
            room.m_8767_(new DustParticleOptions(new Vector3f(0.75F, 0.02F, 0.01F), 1.2F),
                    center.f_82479_, center.f_82480_, center.f_82481_, 180, 0.8, 1.0, 0.8, 0.08);
            play(players, ModSounds.EXPLODE.get());
            for (ServerPlayer player : players) {
                CreepyHorseNetwork.sendRedFlash(player, 10);
            }
        }
        // The actor is discarded at DISAPPEAR and again on any later call that still finds it, so
        // an actor that reloads cannot linger.
        if (elapsed == FinaleTimeline.DISAPPEAR) {
            if (horse != null) {
                horse.m_146870_();
            }
            data.horseId = null;
        }
        if (elapsed > FinaleTimeline.DISAPPEAR && horse != null) {
            horse.m_146870_();
            data.horseId = null;
        }
        // Ambient particles fill the chamber every 10 ticks, centred at z origin + 70 with spreads
        // of 6, 1 and 9, and stop at COMPLETE.
        if (elapsed % 10 == 0 && elapsed < FinaleTimeline.COMPLETE) {
            room.m_8767_(ParticleTypes.f_123783_, origin.m_123341_(), origin.m_123342_() + 2.5,
                    origin.m_123343_() + ROOM_START + 12, 14, 6.0, 1.0, 9.0, 0.01);
        }
        // Marked dirty on every call because Elapsed and the flags in the shared tag change.
        data.m_77762_();
        return elapsed >= FinaleTimeline.COMPLETE;
    }

    private static void sendCue(List<ServerPlayer> players, FinaleTimeline.Cue cue) {
        for (ServerPlayer player : players) {
            CreepyHorseNetwork.sendOverlay(player, cue.top(), cue.bottom(), 40, false, false, false, cue.topRed());
        }
    }

    private static void play(List<ServerPlayer> players, SoundEvent sound) {
        for (ServerPlayer player : players) {
            player.m_6330_(sound, SoundSource.HOSTILE, 0.9F, 1.0F);
        }
    }

    /**
     * Resolves the actor from its stored UUID; returns null when no UUID is stored, the entity is
     * not loaded in the room, or it is not a CreepyHorseEntity.
     */
    private static CreepyHorseEntity creepy(ServerLevel room, CreepyHorseData data) {
        return data.horseId != null && room.m_8791_(data.horseId) instanceof CreepyHorseEntity horse ? horse : null;
    }

    /**
     * Spawns the actor at the corridor centre, 2.5 blocks past ROOM_START, and marks it persistent
     * and active. Its UUID is stored only after the level accepts it, so a rejected spawn leaves
     * horseId null and tickRoom tries again on the next call.
     */
    private static CreepyHorseEntity spawnCreepy(ServerLevel room, CreepyHorseData data, BlockPos origin) {
        CreepyHorseEntity horse = ModEntities.CREEPY_HORSE.get().m_20615_(room);
        if (horse == null) {
            return null;
        }
        horse.m_7678_(origin.m_123341_() + 0.5, origin.m_123342_() + 1, origin.m_123343_() + ROOM_START + 2.5, 0.0F, 0.0F);
        horse.m_21530_();
        horse.getPersistentData().m_128379_("creepyhorse_active", true);
        horse.standStill("walk");
        if (!room.m_7967_(horse)) {
            return null;
        }
        data.horseId = horse.m_20148_();
        return horse;
    }

    /**
     * Herd horses are adult, AI-less, persistent, invulnerable and tagged with HERD_TAG. Yaw is
     * index * 57 mod 360, so index 7 faces 39 degrees, and indices divisible by 5 get the dark
     * brown variant. Returns null if the level rejects the horse.
     */
    private static Horse spawnBrownHorse(ServerLevel room, BlockPos position, int index) {
        Horse horse = EntityType.f_20457_.m_20615_(room);
        if (horse == null) {
            return null;
        }
        horse.m_7678_(position.m_123341_() + 0.5, position.m_123342_(), position.m_123343_() + 0.5, index * 57 % 360, 0.0F);
        horse.m_28464_(index % 5 == 0 ? Variant.DARK_BROWN : Variant.BROWN);
        horse.m_146762_(0);
        horse.m_21557_(true);
        horse.m_21530_();
        horse.m_20331_(true);
        horse.getPersistentData().m_128379_(HERD_TAG, true);
        if (!room.m_7967_(horse)) {
            return null;
        }
        return horse;
    }

    /**
     * Does nothing if the guide entry is absent or the guide is not loaded. While the closest
     * participant is within squared distance 45 (about 6.7 blocks) and the guide is short of z
     * origin + 66, it faces +z and is placed 0.10 blocks further along the corridor centre per
     * call, about 2 blocks per 20 calls.
     */
    private static void moveGuide(ServerLevel room, CompoundTag scene, BlockPos origin, List<ServerPlayer> players) {
        if (!scene.m_128403_("Guide") || !(room.m_8791_(scene.m_128342_("Guide")) instanceof Horse guide)) {
            return;
        }
        double nearest = players.stream().mapToDouble(guide::m_20280_).min().orElse(1000.0);
        if (nearest < 45.0 && guide.m_20189_() < origin.m_123343_() + ROOM_START + 8) {
            guide.m_146922_(0.0F);
            guide.m_5618_(0.0F);
            guide.m_5616_(0.0F);
            guide.m_6034_(origin.m_123341_() + 0.5, origin.m_123342_() + 1, guide.m_20189_() + 0.10);
        }
    }

    /**
     * Enables AI on each living tagged horse in the scene box, makes it look at the actor and
     * sends it to a ring around the actor at speed 0.70. Angles are spread evenly over the whole
     * herd, the first 12 on radius 1.9 and the rest on 3.4; with 25 horses, index 13 aims at 187
     * degrees on radius 3.4.
     */
    private static void gatherHerd(ServerLevel room, BlockPos origin, CreepyHorseEntity creepy) {
        List<Horse> herd = room.m_6443_(Horse.class, bounds(origin),
                horse -> horse.m_6084_() && horse.getPersistentData().m_128471_(HERD_TAG));
        for (int index = 0; index < herd.size(); index++) {
            Horse horse = herd.get(index);
            double angle = index * Math.PI * 2.0 / herd.size();
            double radius = index < 12 ? 1.9 : 3.4;
            horse.m_21557_(false);
            horse.m_21563_().m_24960_(creepy, 40.0F, 40.0F);
            horse.m_21573_().m_26519_(creepy.m_20185_() + Math.cos(angle) * radius,
                    creepy.m_20186_(), creepy.m_20189_() + Math.sin(angle) * radius, 0.70);
        }
    }

    /**
     * Freezes the herd rather than removing it: the actor is discarded, herd AI is switched off
     * and navigation stopped, the ticket is released and flashes are reset. Completed is set even
     * when the dimension is missing.
     */
    public static void finishInPlace(ServerLevel overworld, CreepyHorseData data) {
        if (data.finale.m_128456_()) {
            return;
        }
        ServerLevel room = overworld.m_7654_().m_129880_(CreepyHorseScenario.UNDERWORLD);
        if (room != null) {
            CreepyHorseEntity actor = creepy(room, data);
            if (actor != null) {
                actor.m_146870_();
            }
            for (Horse horse : room.m_6443_(Horse.class, bounds(origin(data)),
                    value -> value.getPersistentData().m_128471_(HERD_TAG))) {
                horse.m_21557_(false);
                horse.m_20331_(true);
                horse.m_21573_().m_26573_();
            }
            room.m_7726_().m_8438_(TicketType.f_9447_, new ChunkPos(origin(data).m_7918_(0, 0, 64)), 3, origin(data));
            for (ServerPlayer player : participants(overworld, data)) {
                CreepyHorseNetwork.sendRedFlash(player, 0);
            }
        }
        data.horseId = null;
        data.finale.m_128379_("Completed", true);
        data.m_77762_();
    }

    /**
     * Checks a 3 by 3 by 2 box at the corridor's closed end: x from origin - 1 to + 2, z from
     * origin to + 3 and y from origin + 1 to + 3, each upper bound exclusive.
     */
    public static boolean atExit(CreepyHorseData data, ServerPlayer player) {
        if (!player.m_6084_() || player.m_5833_() || !contains(data, player)) {
            return false;
        }
        BlockPos origin = origin(data);
        return player.m_20185_() >= origin.m_123341_() - 1 && player.m_20185_() < origin.m_123341_() + 2
                && player.m_20189_() >= origin.m_123343_() && player.m_20189_() < origin.m_123343_() + 3
                && player.m_20186_() >= origin.m_123342_() + 1 && player.m_20186_() < origin.m_123342_() + 3;
    }

    /**
     * Does nothing if no finale is stored. Scans every entity in the room, not just the scene box,
     * for HERD_TAG, and collects them before discarding so the entity iteration is not modified
     * mid-loop.
     */
    public static void cleanup(ServerLevel overworld, CreepyHorseData data) {
        ServerLevel room = overworld.m_7654_().m_129880_(CreepyHorseScenario.UNDERWORLD);
        if (room == null || data.finale.m_128456_()) {
            return;
        }
        List<Entity> obsolete = new ArrayList<>();
        room.m_8583_().forEach(entity -> {
            if (entity.getPersistentData().m_128471_(HERD_TAG)) {
                obsolete.add(entity);
            }
        });
        obsolete.forEach(Entity::m_146870_);
        CreepyHorseEntity horse = creepy(room, data);
        if (horse != null) {
            horse.m_146870_();
        }
        data.horseId = null;
        room.m_7726_().m_8438_(TicketType.f_9447_, new ChunkPos(origin(data).m_7918_(0, 0, 64)), 3, origin(data));
        for (ServerPlayer player : participants(overworld, data)) {
            CreepyHorseNetwork.sendRedFlash(player, 0);
        }
    }

    /**
     * The scene box spans x -10..11, y 0..7 and z -1..86 relative to the origin, covering both the
     * corridor and the chamber.
     */
    private static AABB bounds(BlockPos origin) {
        return new AABB(origin.m_7918_(-10, 0, -1), origin.m_7918_(11, 7, ROOM_END + 2));
    }

    /**
     * FinaleSceneProtection uses this to shield every tagged horse, guide included, from attacks,
     * damage and knockback.
     */
    public static boolean isProtectedHerd(Entity entity) {
        return entity instanceof Horse && entity.getPersistentData().m_128471_(HERD_TAG);
    }

    /**
     * Returns false without changes when the scene has no origin or its wall is already current.
     * All wall positions are checked first; a position failing either level check, or an air slot
     * overlapped by a non-spectator player, aborts the whole repair, so the wall is never placed
     * only in part or inside a player. Only air slots are filled, with flag 3, and the version is
     * then stamped so later ticks skip the scene.
     */
    static boolean repairExistingEntrance(ServerLevel room, CreepyHorseData data) {
        if (!data.finale.m_128441_("X") || !data.finale.m_128441_("Y") || !data.finale.m_128441_("Z")
                || data.finale.m_128451_("EntranceWallVersion") >= ENTRANCE_WALL_VERSION) {
            return false;
        }
        BlockPos origin = origin(data);
        List<BlockPos> missing = new ArrayList<>();
        List<BlockState> replacements = new ArrayList<>();
        for (int depth = 0; depth <= 1; depth++) {
            for (int x = -10; x <= 10; x++) {
                for (int y = -1; y <= 8; y++) {
                    BlockState expected = entranceWallState(x, y, depth == 1);
                    if (expected == null) {
                        continue;
                    }
                    BlockPos position = origin.m_7918_(x, y, ROOM_START - depth);
                    if (!room.m_46739_(position) || !room.m_46805_(position)) {
                        return false;
                    }
                    if (!room.m_8055_(position).m_60795_()) {
                        continue;
                    }
                    if (room.m_6907_().stream().anyMatch(player -> !player.m_5833_()
                            && player.m_20191_().m_82381_(new AABB(position)))) {
                        return false;
                    }
                    missing.add(position);
                    replacements.add(expected);
                }
            }
        }
        for (int index = 0; index < missing.size(); index++) {
            room.m_7731_(missing.get(index), replacements.get(index), 3);
        }
        data.finale.m_128405_("EntranceWallVersion", ENTRANCE_WALL_VERSION);
        data.m_77762_();
        return true;
    }

    /**
     * Returns null where no block belongs. The backing layer at ROOM_START - 1 is barrier except
     * for a hole where |x| <= 3 and y <= 5, which matches the corridor's shell cross-section. The
     * front layer has a barrier rim at |x| 10 and at y -1 or 8.
     */
    private static BlockState entranceWallState(int x, int y, boolean backing) {
        if (backing) {
            return Math.abs(x) <= 3 && y <= 5 ? null : Blocks.f_50752_.m_49966_();
        }
        if (Math.abs(x) == 10 || y == -1 || y == 8) {
            return Blocks.f_50752_.m_49966_();
        }
        // Leave a 3x3 doorway open in the front wall.
        if (Math.abs(x) < 2 && y > 0 && y < 4) {
            return null;
        }
        return FinaleBlocks.MEMORY_WALL.get().m_49966_();
    }

    /**
     * Overwrites a fixed volume using flag 2. The corridor (z < 58) has width 2 and ceiling 4, the
     * chamber width 9 and ceiling 7. Each slice is air inside a wall layer (memory wall from z 50,
     * stone before it) inside a barrier shell. At z 10, x ±3 is barrier, ±2 is stone and -1..1 is
     * air for y 1..3.
     */
    public static void build(ServerLevel room, BlockPos origin) {
        BlockState stone = Blocks.f_50069_.m_49966_();
        BlockState memoryWall = FinaleBlocks.MEMORY_WALL.get().m_49966_();
        BlockState barrier = Blocks.f_50752_.m_49966_();
        for (int z = -2; z <= 86; z++) {
            int width = z < ROOM_START ? 2 : 9;
            int ceiling = z < ROOM_START ? 4 : 7;
            for (int x = -width - 1; x <= width + 1; x++) {
                for (int y = -1; y <= ceiling + 1; y++) {
                    BlockPos position = origin.m_7918_(x, y, z);
                    boolean outer = y == -1 || y == ceiling + 1 || Math.abs(x) == width + 1 || z == -2 || z == 86;
                    boolean wall = y == 0 || y == ceiling || Math.abs(x) == width || z == -1 || z == 85;
                    BlockState state = outer ? barrier : (wall ? (z >= 50 ? memoryWall : stone) : Blocks.f_50016_.m_49966_());
                    room.m_7731_(position, state, 2);
                }
            }
        }

        // Two-layer entrance wall between the corridor and the chamber.
        for (int depth = 0; depth <= 1; depth++) {
            // Placed after the shell, so it overwrites the shell slices at ROOM_START - 1 and
            // ROOM_START with the entranceWallState layout.
            for (int x = -10; x <= 10; x++) {
                for (int y = -1; y <= 8; y++) {
                    BlockState wall = entranceWallState(x, y, depth == 1);
                    if (wall != null) {
                        room.m_7731_(origin.m_7918_(x, y, ROOM_START - depth), wall, 2);
                    }
                }
            }
        }
        // Level 7 light blocks sit at y 3 every 10 blocks along the corridor, at z 6 through 56.
        for (int z = 6; z < ROOM_START; z += 10) {
            room.m_7731_(origin.m_7918_(0, 3, z), Blocks.f_152480_.m_49966_()
                    .m_61124_(LightBlock.f_153657_, 7), 2);
        }
        // Pillars stand at x ±7 every 5 blocks from z 61 to 81. They are one block high, or two
        // where z is even (66 and 76).
        for (int z = 61; z < ROOM_END; z += 5) {
            for (int x : new int[] {-7, 7}) {
                room.m_7731_(origin.m_7918_(x, 1, z), memoryWall, 2);
                if (z % 2 == 0) {
                    room.m_7731_(origin.m_7918_(x, 2, z), memoryWall, 2);
                }
            }
        }
    }
}
