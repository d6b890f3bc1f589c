/*
 * Runs the archive room in the underworld house: it builds the room once, then moves a guide horse
 * to it and plays three cassettes followed by a final broadcast on a television, then runs a timed
 * entrance phase at the doorway. All progress is kept in the shared CompoundTag `data.archive`,
 * and each change marks the data dirty. `prepare` must run first, because every later call reads
 * the packed origin and the "Prepared" flag from that tag. The per-tick `tickRoom` advances one
 * phase at a time: entrance delay, entrance countdown, replay wait, lead-in, then playback.
 * Interaction handlers insert tapes, take them from frames and stop playback, and they share the
 * "PlayingClip", "Viewer" and "ScreenViewers" keys with the tick.
 */
package com.evtenia.creepyhorse.scenario;

import com.evtenia.creepyhorse.archive.ArchiveClip;
import com.evtenia.creepyhorse.archive.ArchiveNetwork;
import com.evtenia.creepyhorse.archive.ArchiveRegistry;
import com.evtenia.creepyhorse.archive.ArchiveTelevisionBlock;
import com.evtenia.creepyhorse.archive.HouseCorridorPath;
import com.evtenia.creepyhorse.entity.CreepyHorseEntity;
import com.evtenia.creepyhorse.network.CreepyHorseNetwork;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The underworld house's archive room. Three cassettes sit in item frames and
 * are played in order on the television, followed by a final broadcast after
 * which the entrance sequence runs at the doorway.
 */
public final class HouseArchiveScenario {
    private static final String FRAME_TAG = "creepyhorse_archive_tape";
    /**
     * One bit per cassette, indexed by clip ordinal, so a full mask means the three tapes with
     * ordinals 0 to 2 have all been watched.
     */
    private static final int ALL_TAPES = 0b111;
    /**
     * Number of witnessed ticks the entrance phase lasts after its delay has run out.
     */
    private static final int ENTRANCE_TICKS = 80;
    private static final int ENTRANCE_DELAY_TICKS = 120;

    private HouseArchiveScenario() {
    }

    public static void register(IEventBus bus) {
        ArchiveRegistry.register(bus);
    }

    public static void prepare(ServerLevel underworld, CreepyHorseData data, BlockPos houseOrigin) {
        // Any call after the first only re-checks the television and corridor, so placed
        // decorations and tape progress are never rebuilt.
        if (data.archive.m_128471_("Prepared")) {
            restoreTelevision(underworld, data);
            repairCorridor(underworld, data);
            return;
        }
        CompoundTag archive = data.archive;
        archive.m_128379_("Prepared", true);
        // The origin is stored as a packed long, and `origin()` unpacks it for every later
        // position lookup.
        archive.m_128356_("Origin", houseOrigin.m_121878_());
        // A value of -1 marks that nothing is playing, and `completePlayback` and `stopWatching`
        // write the same value.
        archive.m_128405_("PlayingClip", -1);
        archive.m_128405_("WatchedMask", 0);
        repairCorridor(underworld, data);
        restoreTelevision(underworld, data);
        // Fills a 2x3 patch one block above the origin row with top-half slabs, at x 6–7 and z
        // 10–12.
        for (int x = 6; x <= 7; x++) {
            for (int z = 10; z <= 12; z++) {
                underworld.m_7731_(houseOrigin.m_7918_(x, 1, z),
                        Blocks.f_50398_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP),
                        3);
            }
        }
        // Puts a lit group of candles at both ends of the row, at z 9 and z 12.
        for (int z : new int[]{9, 12}) {
            underworld.m_7731_(houseOrigin.m_7918_(8, 1, z),
                    Blocks.f_152483_.m_49966_().m_61124_(CandleBlock.f_152790_, 3)
                            .m_61124_(CandleBlock.f_152791_, true),
                    3);
        }
        underworld.m_7731_(houseOrigin.m_7918_(7, 2, 9), ArchiveRegistry.PHOTO_LEFT.get().m_49966_(), 3);
        underworld.m_7731_(houseOrigin.m_7918_(10, 2, 9), ArchiveRegistry.PHOTO_CENTER.get().m_49966_(), 3);
        underworld.m_7731_(houseOrigin.m_7918_(12, 2, 9), ArchiveRegistry.PHOTO_RIGHT.get().m_49966_(), 3);
        // Only these three clips have a frame slot in `placeTape`, which throws for any other
        // clip.
        for (ArchiveClip clip : List.of(ArchiveClip.YEAR_2016, ArchiveClip.YEAR_2018, ArchiveClip.YEAR_2023)) {
            placeTape(underworld, data, clip);
        }
        data.m_77762_();
    }

    private static void repairCorridor(ServerLevel underworld, CreepyHorseData data) {
        // The flag makes the repair run once for each archive tag, even though `prepare` calls it
        // on every load.
        if (data.archive.m_128471_("CorridorRepaired")) {
            return;
        }
        BlockPos origin = origin(data);
        for (int x = 13; x <= 23; x++) {
            for (int z = 11; z <= 27; z++) {
                // Plank ceilings sitting directly over open corridor space are
                // lifted one block higher.
                boolean corridor = (x <= 20 && z <= 12)
                        || (x >= 19 && x <= 20)
                        || (x >= 21 && z >= 26);
                if (corridor) {
                    BlockPos ceiling = origin.m_7918_(x, 2, z);
                    // A ceiling is moved only if it is the plank block and the block under it has
                    // no collision shape. Otherwise the player could not walk under it.
                    if (underworld.m_8055_(ceiling).m_60713_(Blocks.f_50705_)
                            && underworld.m_8055_(ceiling.m_7495_())
                            .m_60812_(underworld, ceiling.m_7495_()).m_83281_()) {
                        // The plank is copied up only into air, so solid blocks above are never
                        // overwritten.
                        if (underworld.m_8055_(ceiling.m_7494_()).m_60795_()) {
                            underworld.m_7731_(ceiling.m_7494_(), Blocks.f_50705_.m_49966_(), 3);
                        }
                        underworld.m_7731_(ceiling, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
        // Opens the trapdoors at both ends of the corridor, at x 12 and x 24. Blocks of any other
        // type at those spots are left untouched.
        for (int z = 11; z <= 12; z++) {
            BlockPos hatch = origin.m_7918_(12, 2, z);
            BlockState state = underworld.m_8055_(hatch);
            if (state.m_60713_(Blocks.f_50216_)) {
                underworld.m_7731_(hatch, state.m_61124_(TrapDoorBlock.f_57514_, true), 3);
            }
        }
        for (int z = 26; z <= 27; z++) {
            BlockPos hatch = origin.m_7918_(24, 2, z);
            BlockState state = underworld.m_8055_(hatch);
            if (state.m_60713_(Blocks.f_50216_)) {
                underworld.m_7731_(hatch, state.m_61124_(TrapDoorBlock.f_57514_, true), 3);
            }
        }
        data.archive.m_128379_("CorridorRepaired", true);
        data.m_77762_();
    }

    private static void restoreTelevision(ServerLevel underworld, CreepyHorseData data) {
        BlockPos television = television(data);
        if (!underworld.m_8055_(television).m_60713_(ArchiveRegistry.TELEVISION.get())) {
            underworld.m_7731_(television,
                    ArchiveRegistry.TELEVISION.get().m_49966_()
                            .m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.EAST),
                    3);
        }
        // Static stays on while a clip plays or during the entrance stages, so a reload keeps the
        // screen as it was.
        setTelevisionStatic(underworld, data, playingClip(data.archive) != null
                || data.archive.m_128451_("EntranceDelay") > 0
                || isEntrance(data) || isComplete(data));
    }

    public static BlockPos television(CreepyHorseData data) {
        // The television sits at a fixed offset from the origin, and `useTelevision` compares
        // clicks against this exact position.
        return origin(data).m_7918_(6, 2, 11);
    }

    public static BlockPos doorway(CreepyHorseData data) {
        // Doorway anchor used by `hasDoorwayWitness` to decide whether the entrance countdown may
        // advance.
        return origin(data).m_7918_(13, 1, 11);
    }

    public static BlockPos origin(CreepyHorseData data) {
        return BlockPos.m_122022_(data.archive.m_128454_("Origin"));
    }

    public static boolean isComplete(CreepyHorseData data) {
        return data.archive.m_128471_("Complete");
    }

    public static boolean isEntrance(CreepyHorseData data) {
        // After "Complete" is set, the remaining ticks no longer count as an entrance in progress.
        return data.archive.m_128451_("EntranceTicks") > 0 && !isComplete(data);
    }

    public static boolean useTelevision(ServerLevel underworld, BlockPos clicked,
            ServerPlayer player, InteractionHand hand) {
        // Public entry point that looks up the data for the level and delegates.
        return useTelevision(underworld, CreepyHorseData.get(underworld), clicked, player, hand);
    }

    static boolean useTelevision(ServerLevel underworld, CreepyHorseData data,
            BlockPos clicked, ServerPlayer player,
            InteractionHand hand) {
        // Returning false here means the click did nothing in this room. The value 36 is a squared
        // distance, so the player must be within 6 blocks of the television's center.
        if (!activeRoom(underworld, data) || !television(data).equals(clicked)
                || !isViewer(underworld, data, player)
                || player.m_20238_(Vec3.m_82512_(clicked)) > 36.0) {
            return false;
        }
        CompoundTag archive = data.archive;
        ArchiveClip playing = playingClip(archive);
        if (playing != null) {
            // Control passes to the clicker when the recorded owner is offline or has left the
            // room, so a stalled playback can be resumed.
            ServerPlayer owner = archive.m_128403_("Viewer")
                    ? underworld.m_7654_().m_6846_().m_11259_(archive.m_128342_("Viewer")) : null;
            if (owner == null || !nearbyViewers(underworld, data).contains(owner)) {
                archive.m_128362_("Viewer", player.m_20148_());
                data.m_77762_();
            }
            // During lead-in no screen is opened, because `tickRoom` opens it for everyone when
            // the lead-in reaches 1.
            if (archive.m_128451_("LeadInTicks") <= 0) {
                openScreen(data, player, archive.m_128451_("PlayingClip"), archive.m_128451_("PlaybackTicks"));
            }
            return true;
        }
        // Once the final broadcast has ended, further clicks are taken in but change nothing.
        if (isComplete(data) || isEntrance(data) || archive.m_128451_("EntranceDelay") > 0) {
            return true;
        }

        ItemStack stack = player.m_21120_(hand);
        ArchiveClip supplied = ArchiveRegistry.clipOf(stack);
        int watched = archive.m_128451_("WatchedMask") & ALL_TAPES;
        // With all tapes watched no cassette is needed, and the click starts the final broadcast
        // once "ReplayDelay" has run out.
        if (watched == ALL_TAPES) {
            if (archive.m_128451_("ReplayDelay") <= 0) {
                beginPlayback(underworld, data, player, ArchiveClip.RETURN);
            }
            return true;
        }

        // The next expected tape is the number of watched bits. For example, a mask of 0b011
        // counts 2, so only the clip with ordinal 2 is accepted.
        int expected = Integer.bitCount(watched & ALL_TAPES);
        if (supplied != null && supplied.ordinal() == expected) {
            // The inserted cassette is consumed, and `stopWatching` later puts it back on its
            // frame if playback is cancelled.
            stack.m_41774_(1);
            beginPlayback(underworld, data, player, supplied);
        } else {
            // If the expected cassette is in no nearby inventory and not lying
            // around as an item, it goes back onto its frame.
            recoverMissingTape(underworld, data, ArchiveClip.values()[expected]);
            player.m_5661_(Component.m_237110_("message.creepyhorse.archive.insert",
                    ArchiveClip.values()[expected].label), true);
        }
        return true;
    }

    private static void recoverMissingTape(ServerLevel underworld, CreepyHorseData data,
            ArchiveClip clip) {
        // A copy held by any live, non-spectator player within 64 blocks of the television counts
        // as present. In that case the frame is not restocked.
        for (ServerPlayer player : underworld.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()
                    || player.m_20238_(Vec3.m_82512_(television(data))) > 64.0 * 64.0) {
                continue;
            }
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                if (ArchiveRegistry.clipOf(player.m_150109_().m_8020_(slot)) == clip) {
                    return;
                }
            }
        }
        // The dropped-item search covers a box grown by 64 around the origin, not around the
        // television.
        boolean dropped = !underworld.m_6443_(ItemEntity.class,
                new AABB(origin(data)).m_82400_(64.0),
                item -> ArchiveRegistry.clipOf(item.m_32055_()) == clip)
                .isEmpty();
        if (!dropped) {
            placeTape(underworld, data, clip);
        }
    }


    private static boolean activeRoom(ServerLevel underworld, CreepyHorseData data) {
        // Every interaction is gated on this check: it must be the underworld, the room must be
        // prepared and the current task must be the archive, and the room must not be complete.
        return underworld.m_46472_() == CreepyHorseScenario.UNDERWORLD
                && data.archive.m_128471_("Prepared")
                && data.task == ScenarioTask.HOUSE_ARCHIVE
                && !isComplete(data);
    }

    public static boolean takeTape(ServerPlayer player, ItemFrame frame) {
        // Only tagged archive frames qualify. The player must be alive, not spectating, in the
        // same level and within 6 blocks (36 squared).
        if (frame.m_213877_() || !frame.getPersistentData().m_128471_(FRAME_TAG)
                || !player.m_6084_() || player.m_5833_()
                || frame.m_9236_() != player.m_9236_()
                || player.m_20280_(frame) > 36.0) {
            return false;
        }
        CreepyHorseData data = CreepyHorseData.get(player.m_284548_());
        if (!activeRoom(player.m_284548_(), data)) {
            return false;
        }
        // Works on a copy so the frame's stack is untouched until the add succeeds.
        ItemStack tape = frame.m_31822_().m_41777_();
        ArchiveClip clip = ArchiveRegistry.clipOf(tape);
        if (clip == null) {
            return false;
        }
        if (!player.m_150109_().m_36054_(tape)) {
            player.m_5661_(Component.m_237115_("message.creepyhorse.archive.inventory_full"), true);
            // A full inventory still returns true, so the click is taken but the tape stays in its
            // frame.
            return true;
        }
        frame.m_31805_(ItemStack.f_41583_);
        // The frame is discarded outright, and `placeTape` spawns a new one if the tape ever has
        // to return.
        frame.m_146870_();
        data.m_77762_();
        return true;
    }

    private static void placeTape(ServerLevel underworld, CreepyHorseData data, ArchiveClip clip) {
        BlockPos offset = switch (clip) {
            case YEAR_2016 -> new BlockPos(7, 2, 12);
            case YEAR_2018 -> new BlockPos(7, 2, 10);
            case YEAR_2023 -> new BlockPos(6, 2, 10);
            default -> throw new IllegalArgumentException("No cassette for the final broadcast");
        };
        BlockPos framePos = origin(data).m_121955_(offset);
        // Looks for an already tagged frame at the exact position, so restocking refills it and
        // never stacks a second frame on the same spot.
        List<ItemFrame> existing = underworld.m_6443_(ItemFrame.class,
                new AABB(framePos).m_82400_(0.3),
                frame -> frame.getPersistentData().m_128471_(FRAME_TAG)
                        && frame.m_20183_().equals(framePos));
        if (!existing.isEmpty()) {
            existing.get(0).m_31805_(ArchiveRegistry.tape(clip));
            return;
        }
        ItemFrame frame = new ItemFrame(underworld, framePos, Direction.UP);
        frame.m_31805_(ArchiveRegistry.tape(clip));
        // "Fixed" can only be set through the saved NBT, so the frame is written out, flagged and
        // read back in.
        CompoundTag nbt = frame.m_20240_(new CompoundTag());
        nbt.m_128379_("Fixed", true);
        frame.m_20258_(nbt);
        frame.m_20331_(true);
        // Only the 2016 tape's frame is given a turned rotation. The others use rotation 0.
        frame.m_31770_(clip == ArchiveClip.YEAR_2016 ? 2 : 0);
        frame.getPersistentData().m_128379_(FRAME_TAG, true);
        underworld.m_7967_(frame);
    }

    private static void beginPlayback(ServerLevel underworld, CreepyHorseData data,
            ServerPlayer viewer, ArchiveClip clip) {
        CompoundTag archive = data.archive;
        // Starting any clip ends the guide stage, which removes the guide horse if it is still
        // present.
        finishGuide(underworld, data);
        archive.m_128405_("PlayingClip", clip.ordinal());
        archive.m_128405_("PlaybackTicks", 0);
        // The final broadcast gets a longer lead-in of 80 ticks, against 40 for a tape. During
        // this time the television shows static before the screen opens.
        archive.m_128405_("LeadInTicks", clip == ArchiveClip.RETURN ? 80 : 40);
        archive.m_128362_("Viewer", viewer.m_20148_());
        // Clears any pending replay wait, so `useTelevision` and `tickRoom` do not start the final
        // broadcast a second time.
        archive.m_128473_("ReplayDelay");
        setTelevisionStatic(underworld, data, true);
        data.m_77762_();
    }

    private static void setTelevisionStatic(ServerLevel underworld, CreepyHorseData data, boolean value) {
        BlockPos pos = television(data);
        BlockState state = underworld.m_8055_(pos);
        // Does nothing if the television block has been replaced, and `restoreTelevision` puts it
        // back on the next `prepare`.
        if (state.m_60713_(ArchiveRegistry.TELEVISION.get())) {
            underworld.m_7731_(pos, state.m_61124_(ArchiveTelevisionBlock.STATIC, value), 3);
        }
    }

    public static void guideHorse(ServerLevel underworld, CreepyHorseData data,
            CreepyHorseEntity horse) {
        if (!data.archive.m_128471_("Prepared") || horse == null
                || horse.m_213877_() || horse.m_9236_() != underworld
                || underworld.m_46472_() != CreepyHorseScenario.UNDERWORLD) {
            return;
        }
        // Prefers the scenario's target player. If that player is gone, dead, spectating or in
        // another level, the nearest live non-spectator is used instead.
        ServerPlayer viewer = data.targetId == null
                ? null : underworld.m_7654_().m_6846_().m_11259_(data.targetId);
        if (viewer == null || !viewer.m_6084_() || viewer.m_5833_()
                || viewer.m_284548_() != underworld) {
            viewer = underworld.m_6907_().stream()
                    .filter(player -> player.m_6084_() && !player.m_5833_())
                    .min(Comparator.comparingDouble(horse::m_20280_))
                    .orElse(null);
        }
        if (viewer == null) {
            horse.standStill("corridor");
            return;
        }
        CompoundTag archive = data.archive;
        boolean complete = isComplete(data);
        // Before completion, the guide stops for good once the guide stage has ended or any room
        // progress exists. After completion it keeps following the viewer.
        if (!complete && (archive.m_128471_("GuideDone") || playingClip(archive) != null
                || archive.m_128451_("WatchedMask") != 0
                || archive.m_128451_("EntranceDelay") > 0 || isEntrance(data))) {
            return;
        }
        // Reaching the television room is what ends the guide stage. Any later call then returns
        // at the check above.
        if (!complete && inTelevisionRoom(data, viewer)) {
            finishGuide(underworld, data);
            return;
        }
        horse.m_6710_(null);
        horse.trackPlayer(viewer);
        // Sends the overlay to all live players once every 20 game ticks, only during the guide
        // stage.
        if (!complete && underworld.m_46467_() % 20L == 0L) {
            for (ServerPlayer player : underworld.m_6907_()) {
                if (player.m_6084_() && !player.m_5833_()) {
                    CreepyHorseNetwork.sendOverlay(player, "", "TRUST ME", 40,
                            false, false, false);
                }
            }
        }
        // Because && binds tighter than ||, the horse waits if the viewer is more than 9 blocks
        // away while guiding, or within 5 blocks while following after completion.
        if (!complete && horse.m_20280_(viewer) > 9.0 * 9.0
                || complete && horse.m_20280_(viewer) < 5.0 * 5.0) {
            waitInCorridor(horse);
            return;
        }

        // Guiding and following keep separate stored paths and cursors, so switching modes never
        // resumes the wrong route.
        String pathKey = complete ? "FollowPath" : "GuidePath";
        String cursorKey = complete ? "FollowCursor" : "GuideCursor";
        long[] path = archive.m_128467_(pathKey);
        int cursor = archive.m_128451_(cursorKey);
        // The path counts as lost when the cursor has run past its end or the next node is no
        // longer walkable.
        boolean lostGround = cursor >= path.length
                || !HouseCorridorPath.walkable(underworld, BlockPos.m_122022_(path[cursor]));
        // A route is searched again at most once per 20 ticks, and the horse stands still in
        // between.
        if (lostGround && underworld.m_46467_() % 20L != 0L) {
            waitInCorridor(horse);
            return;
        }
        // While following, the route is also rebuilt every 40 ticks, so it keeps up with a moving
        // player.
        if (lostGround || (complete && underworld.m_46467_() % 40L == 0L)) {
            BlockPos destination = complete ? viewer.m_20183_()
                    : origin(data).m_7918_(10, 1, 11);
            List<BlockPos> route = HouseCorridorPath.find(underworld, origin(data),
                    horse.m_20183_(), destination);
            path = route.stream().mapToLong(BlockPos::m_121878_).toArray();
            cursor = 0;
            archive.m_128388_(pathKey, path);
            archive.m_128405_(cursorKey, 0);
            data.m_77762_();
        }
        if (path.length == 0 || cursor >= path.length) {
            waitInCorridor(horse);
            return;
        }
        Vec3 target = Vec3.m_82539_(BlockPos.m_122022_(path[cursor]));
        Vec3 delta = target.m_82546_(horse.m_20182_());
        // A squared distance under 0.015, about 0.12 blocks, counts as arriving at the node. That
        // tick only advances the cursor and does not move the horse.
        if (delta.m_82556_() < 0.015) {
            archive.m_128405_(cursorKey, cursor + 1);
            data.m_77762_();
            return;
        }
        double speed = complete ? 0.055 : 0.075;
        // A climb of more than 0.12 is handled first, at most 0.10 blocks per tick, so the horse
        // rises before it moves sideways.
        if (delta.f_82480_ > 0.12) {
            horse.scriptedMove(new Vec3(0.0, Math.min(0.10, delta.f_82480_), 0.0), "corridor_walk");
        } else if (delta.m_165925_() > 0.01) {
            Vec3 flat = new Vec3(delta.f_82479_, 0.0, delta.f_82481_);
            // The horizontal step is the walking speed, capped at the remaining flat distance so
            // the horse does not overshoot the node.
            horse.scriptedMove(flat.m_82541_().m_82490_(Math.min(speed, flat.m_82553_())), "corridor_walk");
        } else {
            // This branch is reached when the horse is only off in height. It then descends at
            // most 0.10 per tick.
            horse.scriptedMove(new Vec3(0.0, Math.max(-0.10, delta.f_82480_), 0.0), "corridor_walk");
        }
    }

    private static boolean inTelevisionRoom(CreepyHorseData data, ServerPlayer player) {
        BlockPos origin = origin(data);
        // Room bounds are half-open: x from origin+6 up to but not including +13, and z from +9 up
        // to but not including +13. The player's y must be within 1.5 of origin+1.
        return player.m_20185_() >= origin.m_123341_() + 6
                && player.m_20185_() < origin.m_123341_() + 13
                && player.m_20189_() >= origin.m_123343_() + 9
                && player.m_20189_() < origin.m_123343_() + 13
                && Math.abs(player.m_20186_() - origin.m_123342_() - 1.0) < 1.5;
    }

    private static void waitInCorridor(CreepyHorseEntity horse) {
        horse.standStill("corridor");
    }

    private static void finishGuide(ServerLevel underworld, CreepyHorseData data) {
        if (data.archive.m_128471_("GuideDone")) {
            return;
        }
        data.archive.m_128379_("GuideDone", true);
        // Only an entity that is still a creepy horse and still carries the active tag is
        // discarded, and then the stored horse id is cleared.
        if (data.horseId != null
                && underworld.m_8791_(data.horseId) instanceof CreepyHorseEntity guide
                && guide.getPersistentData().m_128471_("creepyhorse_active")) {
            guide.m_146870_();
            data.horseId = null;
        }
        for (ServerPlayer player : underworld.m_6907_()) {
            // Sending empty text with a duration of 0 to every player clears the "TRUST ME"
            // overlay.
            CreepyHorseNetwork.sendOverlay(player, "", "", 0, false, false, false);
        }
        data.m_77762_();
    }

    public static void tick(ServerLevel overworld, CreepyHorseData data) {
        // The underworld is looked up from the overworld's server, and nothing runs if that level
        // is not loaded.
        ServerLevel underworld = overworld.m_7654_().m_129880_(CreepyHorseScenario.UNDERWORLD);
        if (underworld == null || !data.archive.m_128471_("Prepared") || isComplete(data)) {
            return;
        }
        tickRoom(underworld, data);
    }

    static void tickRoom(ServerLevel underworld, CreepyHorseData data) {
        List<ServerPlayer> nearby = nearbyViewers(underworld, data);
        CompoundTag archive = data.archive;
        // Runs first, so the screen of a player who has left the room closes even while the room
        // is in another stage.
        closeAbsentViewers(underworld, data, nearby);

        // The two entrance counters only count down while someone stands near the doorway. For
        // example, 120 delay ticks plus 80 entrance ticks need 200 witnessed ticks before
        // "Complete" is set.
        int entranceDelay = archive.m_128451_("EntranceDelay");
        if (entranceDelay > 0) {
            if (!hasDoorwayWitness(underworld, data)) {
                return;
            }
            int remaining = entranceDelay - 1;
            archive.m_128405_("EntranceDelay", remaining);
            if (remaining == 0) {
                archive.m_128405_("EntranceTicks", ENTRANCE_TICKS);
            }
            data.m_77762_();
            return;
        }

        int entrance = archive.m_128451_("EntranceTicks");
        if (entrance > 0) {
            if (!hasDoorwayWitness(underworld, data)) {
                return;
            }
            entrance--;
            archive.m_128405_("EntranceTicks", entrance);
            if (entrance == 0) {
                archive.m_128379_("Complete", true);
            }
            data.m_77762_();
            return;
        }

        // The remaining stages need at least one viewer inside the room. Without one, both the
        // replay wait and playback are frozen.
        if (nearby.isEmpty()) {
            return;
        }

        ArchiveClip clip = playingClip(archive);
        if (clip == null) {
            if (archive.m_128451_("WatchedMask") == ALL_TAPES) {
                int replayDelay = archive.m_128451_("ReplayDelay");
                if (replayDelay <= 0) {
                    // The final broadcast starts automatically for the first viewer in the list
                    // once the wait is over.
                    beginPlayback(underworld, data, nearby.get(0), ArchiveClip.RETURN);
                } else {
                    archive.m_128405_("ReplayDelay", replayDelay - 1);
                }
                data.m_77762_();
            }
            return;
        }

        // The clip is treated as paused whenever its owner is not among the viewers in the room,
        // and all counters stop until the owner returns.
        boolean ownerAway = !archive.m_128403_("Viewer")
                || nearby.stream().noneMatch(player -> player.m_20148_()
                .equals(archive.m_128342_("Viewer")));
        int lead = archive.m_128451_("LeadInTicks");
        if (lead > 0) {
            if (!ownerAway) {
                // Plays static at every multiple of 40 left, so a tape's 40-tick lead-in plays it
                // once and the final broadcast's 80 ticks play it twice.
                if (lead % 40 == 0) {
                    SoundEvent noise = SoundEvent.m_262824_(
                            new ResourceLocation("creepyhorse_archive", "static"));
                    for (ServerPlayer player : nearby) {
                        player.m_6330_(noise, SoundSource.RECORDS, 0.8F, 1.0F);
                    }
                }
                archive.m_128405_("LeadInTicks", lead - 1);
                // Screens open on the lead-in's last tick, for every viewer in the room at that
                // moment, starting at playback tick 0.
                if (lead == 1) {
                    for (ServerPlayer player : nearby) {
                        openScreen(data, player, clip.ordinal(), 0);
                    }
                }
                data.m_77762_();
            }
            return;
        }

        int ticks = archive.m_128451_("PlaybackTicks");
        if (!ownerAway) {
            ticks++;
            archive.m_128405_("PlaybackTicks", ticks);
        }
        // Clients are synced once a second with the position and paused flag. Each viewer is also
        // recorded so their screen can be closed later.
        if (underworld.m_46467_() % 20L == 0L) {
            for (ServerPlayer player : nearby) {
                rememberViewer(data, player);
                ArchiveNetwork.send(player, clip.ordinal(), ticks, ownerAway);
            }
        }
        if (ticks >= clip.durationTicks()) {
            completePlayback(archive, clip);
            // Static stays on only after the final broadcast, covering the entrance stages that
            // follow, and goes off after a tape.
            setTelevisionStatic(underworld, data, clip == ArchiveClip.RETURN);
            closeScreens(underworld.m_7654_(), data);
        }
        data.m_77762_();
    }

    static void completePlayback(CompoundTag archive, ArchiveClip clip) {
        // Resets the playback keys, then records the finished clip as one more bit in the watched
        // mask.
        archive.m_128405_("PlayingClip", -1);
        archive.m_128405_("PlaybackTicks", 0);
        archive.m_128473_("LeadInTicks");
        archive.m_128473_("Viewer");
        if (clip == ArchiveClip.RETURN) {
            archive.m_128405_("EntranceDelay", ENTRANCE_DELAY_TICKS);
        } else {
            // For example, a mask of 0b011 with clip ordinal 2 becomes 0b111, which starts the
            // 200-tick wait before the final broadcast.
            archive.m_128405_("WatchedMask", archive.m_128451_("WatchedMask") | (1 << clip.ordinal()));
            if (archive.m_128451_("WatchedMask") == ALL_TAPES) {
                archive.m_128405_("ReplayDelay", 200);
            }
        }
    }

    public static void stopWatching(ServerPlayer player) {
        CreepyHorseData data = CreepyHorseData.get(player.m_284548_());
        stopWatching(player.m_284548_(), data, player);
    }

    static void stopWatching(ServerLevel underworld, CreepyHorseData data,
            ServerPlayer player) {
        // Only the recorded owner of the current clip can cancel it, and only while standing in
        // the room.
        if (!activeRoom(underworld, data) || !isViewer(underworld, data, player)) {
            return;
        }
        CompoundTag archive = data.archive;
        ArchiveClip playing = playingClip(archive);
        if (playing == null || !archive.m_128403_("Viewer")
                || !player.m_20148_().equals(archive.m_128342_("Viewer"))) {
            return;
        }
        // A cancelled tape goes back on its frame and stays unwatched. Cancelling the final
        // broadcast restarts its 200-tick wait instead.
        if (playing != ArchiveClip.RETURN) {
            placeTape(underworld, data, playing);
        } else {
            archive.m_128405_("ReplayDelay", 200);
        }
        archive.m_128405_("PlayingClip", -1);
        archive.m_128405_("PlaybackTicks", 0);
        archive.m_128473_("LeadInTicks");
        archive.m_128473_("Viewer");
        setTelevisionStatic(underworld, data, false);
        closeScreens(underworld.m_7654_(), data);
        data.m_77762_();
    }

    public static void stop(MinecraftServer server) {
        // Sends a close to every online player and forgets the screen list. The playback keys are
        // left as they are.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            ArchiveNetwork.send(player, -1, 0, false);
        }
        // Unlike the room methods, this looks up the data through the overworld.
        CreepyHorseData data = CreepyHorseData.get(server.m_129783_());
        data.archive.m_128473_("ScreenViewers");
        data.m_77762_();
    }

    public static void detachViewer(ServerPlayer player, boolean closeClient) {
        detachViewer(CreepyHorseData.get(player.m_284548_()), player, closeClient);
    }

    static void detachViewer(CreepyHorseData data, ServerPlayer player, boolean closeClient) {
        CompoundTag screens = data.archive.m_128469_("ScreenViewers");
        // Players whose screen was never recorded are ignored, so no close packet is sent to them.
        if (!screens.m_128471_(player.m_20149_())) {
            return;
        }
        // The close packet is optional, and when it is not sent only the server-side record is
        // cleared.
        if (closeClient) {
            ArchiveNetwork.send(player, -1, 0, false);
        }
        screens.m_128473_(player.m_20149_());
        data.m_77762_();
    }

    /** Clears all archive progress. */
    public static void reset(CreepyHorseData data) {
        // Replacing the whole tag clears "Prepared", so the next `prepare` rebuilds the room.
        // `placeTape` then refills any frames that are still there.
        data.archive = new CompoundTag();
        data.m_77762_();
    }

    private static ArchiveClip playingClip(CompoundTag archive) {
        // An absent key counts as nothing playing.
        return archive.m_128441_("PlayingClip")
                ? ArchiveClip.byId(archive.m_128451_("PlayingClip")) : null;
    }

    static boolean isViewer(ServerLevel underworld, CreepyHorseData data, ServerPlayer player) {
        // Viewers must be in this level, alive, not spectating, and inside the television room
        // bounds.
        return player.m_284548_() == underworld && player.m_6084_() && !player.m_5833_()
                && inTelevisionRoom(data, player);
    }

    private static List<ServerPlayer> nearbyViewers(ServerLevel underworld,
            CreepyHorseData data) {
        return underworld.m_6907_().stream()
                .filter(player -> isViewer(underworld, data, player))
                .toList();
    }

    private static boolean hasDoorwayWitness(ServerLevel underworld, CreepyHorseData data) {
        Vec3 doorway = Vec3.m_82539_(doorway(data));
        return underworld.m_6907_().stream().anyMatch(player -> player.m_6084_()
                && !player.m_5833_()
                && Math.abs(player.m_20186_() - doorway.f_82480_) < 4.0
                && player.m_20182_().m_82546_(doorway).m_165925_() <= 18.0 * 18.0);
    }

    private static void openScreen(CreepyHorseData data, ServerPlayer player, int clip, int ticks) {
        // Records the player before the open packet, so closing screens and dropping absent
        // viewers can reach them.
        rememberViewer(data, player);
        ArchiveNetwork.open(player, clip, ticks);
    }

    private static void rememberViewer(CreepyHorseData data, ServerPlayer player) {
        // The fetched compound is written back under its key, which keeps a newly created list
        // stored in the archive.
        CompoundTag screens = data.archive.m_128469_("ScreenViewers");
        screens.m_128379_(player.m_20149_(), true);
        data.archive.m_128365_("ScreenViewers", screens);
        data.m_77762_();
    }

    private static void closeAbsentViewers(ServerLevel underworld, CreepyHorseData data,
            List<ServerPlayer> nearby) {
        CompoundTag screens = data.archive.m_128469_("ScreenViewers");
        // Iterates over a copy of the keys, because entries are removed from the same compound
        // inside the loop.
        for (String id : List.copyOf(screens.m_128431_())) {
            if (nearby.stream().anyMatch(player -> player.m_20149_().equals(id))) {
                continue;
            }
            // A player who is offline gets no packet, but their entry is still removed.
            for (ServerPlayer player : underworld.m_7654_().m_6846_().m_11314_()) {
                if (player.m_20149_().equals(id)) {
                    ArchiveNetwork.send(player, -1, 0, false);
                }
            }
            screens.m_128473_(id);
            data.m_77762_();
        }
    }

    private static void closeScreens(MinecraftServer server, CreepyHorseData data) {
        CompoundTag screens = data.archive.m_128469_("ScreenViewers");
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (screens.m_128471_(player.m_20149_())) {
                ArchiveNetwork.send(player, -1, 0, false);
            }
        }
        // The whole viewer set is dropped after the close packets, so the next clip starts with an
        // empty list.
        data.archive.m_128473_("ScreenViewers");
        data.m_77762_();
    }
}
