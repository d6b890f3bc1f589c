/*
 * Finds a spot near a player, digs a straight tunnel three cells wide and three high with a laid
 * floor, stores it, and later re-checks and patches it. prepare runs a search that resumes across
 * calls, keyed by player in SEARCH_PROGRESS. It tries offsets from a fixed, ordered sample
 * sequence through candidate and then buildIfClear, and on success writes the Entrance as a tag
 * into data.entrance. find and read decode that tag for the current dimension; prepareSaved,
 * prepareSavedForReturn and tick all work from it. Any block change first needs the GameRules
 * flag, entity-free space and hiddenFromViewer passing for every player in the level, and is
 * applied only after every check has passed.
 */
package com.evtenia.creepyhorse.scenario;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Finds, builds, saves and repairs the hidden tunnel entrance. */
public final class EntranceScenario {
    /**
     * Length of newly built tunnels. candidate also probes cover at depth 24, the cell just past
     * the last passage cell (depths 0 to 23).
     */
    private static final int LENGTH = 24;
    /**
     * Compared in squared form: a viewer whose eye is within 64 blocks of the padded work box
     * fails hiddenFromViewer at once.
     */
    private static final double MIN_PLAYER_DISTANCE = 64.0;
    /**
     * Samples tried per prepare call. The cursor in SearchProgress is kept, so the next call
     * continues where this one stopped.
     */
    private static final int SEARCH_BUDGET = 256;
    /**
     * The first 80 sample slots are 4 distances times 4 orientations times 5 side shifts. For slot
     * 27: distance index 27/20=1 (88), orientation 27%20/5=1 (preferred.m_122427_()), side index
     * 27%5=2 (-8).
     */
    private static final int[] COARSE_DISTANCES = {72, 88, 104, 120};
    private static final int[] COARSE_SIDES = {0, 8, -8, 16, -16};
    /**
     * Built once when the class loads and shared by all searches.
     */
    private static final List<BlockPos> SEARCH_COLUMNS = searchColumns();
    /**
     * Weak keys mean an entry does not keep a player object reachable; entries are also removed
     * when a build succeeds.
     */
    private static final Map<ServerPlayer, SearchProgress> SEARCH_PROGRESS = new WeakHashMap<>();

    private EntranceScenario() {
    }

    /**
     * Returns true when a saved entrance for this dimension passes prepareSavedForReturn, or when
     * a new one is built during this call.
     */
    public static boolean prepare(ServerLevel level, CreepyHorseData data, ServerPlayer target) {
        if (target == null || target.m_284548_() != level) return false;
        Optional<Entrance> existing = find(level, data);
        // Once an entrance is saved for this dimension, no new search runs, even if the repair of
        // the saved one fails.
        if (existing.isPresent()) return prepareSavedForReturn(level, data);
        if (!level.m_46469_().m_46207_(GameRules.f_46132_)) return false;
        SearchProgress progress = SEARCH_PROGRESS.get(target);
        BlockPos origin = target.m_20183_();
        String dimension = level.m_46472_().m_135782_().toString();
        // Restarts the search with cursor 0 when there is no progress, the dimension changed, or
        // the player moved more than 32 blocks horizontally from the anchor. Example: anchor
        // x=0,z=0 and player at x=30,z=20 gives hypot 36.06, so a new anchor is taken.
        if (progress == null
                || !progress.dimension.equals(dimension)
                || Math.hypot(origin.m_123341_() - progress.anchor.m_123341_(), origin.m_123343_() - progress.anchor.m_123343_()) > 32.0D) {
            progress = new SearchProgress(origin, dimension, target.m_6350_());
            SEARCH_PROGRESS.put(target, progress);
        }
        for (int tested = 0; tested < SEARCH_BUDGET; tested++) {
            SearchSample sample = searchSample(progress.cursor, progress.preferred);
            // Wraps after the last sample, so a long search cycles through the same sequence
            // again.
            progress.cursor = (progress.cursor + 1) % searchSampleCount();
            // Offsets are applied to the anchor stored when the search began, not to the player's
            // current position.
            BlockPos anchor = progress.anchor.m_121955_(sample.offset);
            Optional<Entrance> candidate = candidate(level, anchor, sample.forward);
            if (candidate.isEmpty()) continue;
            if (buildIfClear(level, candidate.get())) {
                data.entrance = candidate.get().save(dimension);
                data.m_77762_();
                // Dropping the progress means the next prepare call takes the saved-entrance path
                // instead.
                SEARCH_PROGRESS.remove(target);
                return true;
            }
        }
        // Budget spent without a build; the advanced cursor stays in SEARCH_PROGRESS.
        return false;
    }

    // Offsets in the 64 to 128 block ring, coarse grid positions first, then nearer columns first.
    private static List<BlockPos> searchColumns() {
        List<BlockPos> columns = new ArrayList<>();
        for (int dx = -128; dx <= 128; dx++) {
            for (int dz = -128; dz <= 128; dz++) {
                int distanceSquared = dx * dx + dz * dz;
                // Keeps columns whose squared distance lies between 64² and 128², inclusive.
                // Example: (90,90) gives 16200 and is kept; (91,91) gives 16562 and is dropped.
                if (distanceSquared >= 4096
                        && distanceSquared <= 16384) columns.add(new BlockPos(dx, 0, dz));
            }
        }
        // The tie-breakers on x and then z make the order fully fixed, so a cursor value always
        // names the same sample.
        columns.sort(Comparator.comparingInt(EntranceScenario::searchRefinement)
                .thenComparingInt(position -> position.m_123341_() * position.m_123341_() + position.m_123343_() * position.m_123343_())
                .thenComparingInt(Vec3i::m_123341_)
                .thenComparingInt(Vec3i::m_123343_));
        return List.copyOf(columns);
    }

    // Multiples of eight sort first, then of four, then of two, then odd columns.
    private static int searchRefinement(BlockPos position) {
        // ORing x and z sets a low bit if either coordinate has it. Example: (12,8) gives 12, and
        // 12&7 is 4 while 12&3 is 0, so rank 1. (6,8) gives 14, so rank 2. Any odd coordinate
        // gives rank 3.
        int coordinates = position.m_123341_() | position.m_123343_();
        if ((coordinates & 7) == 0) return 0;
        if ((coordinates & 3) == 0) return 1;
        return (coordinates & 1) == 0 ? 2 : 3;
    }

    static int searchSampleCount() {
        // 80 coarse slots, followed by four direction slots for every ring column.
        return 80 + SEARCH_COLUMNS.size() * 4;
    }

    static SearchSample searchSample(int cursor, Direction preferred) {
        // floorMod keeps the slot in range even for a negative or oversized cursor.
        int slot = Math.floorMod(cursor, searchSampleCount());
        if (slot < 80) {
            Direction[] orientations = {preferred, preferred.m_122427_(), preferred.m_122428_(), preferred.m_122424_()};
            Direction forward = orientations[slot % 20 / 5];
            // Moves the chosen distance along forward from BlockPos.f_121853_, then the side shift
            // along forward.m_122427_(), so the tunnel then runs on away from the anchor.
            return new SearchSample(BlockPos.f_121853_.m_5484_(forward, COARSE_DISTANCES[slot / 20]).m_5484_(forward.m_122427_(), COARSE_SIDES[slot % 5]), forward);
        }
        int columnSlot = slot - 80;
        // Four consecutive slots share one column and try direction indices 0 to 3. Example: slot
        // 85 gives columnSlot 5, which is column 1 with direction index 1.
        return new SearchSample(SEARCH_COLUMNS.get(columnSlot / 4), Direction.m_122407_(columnSlot % 4));
    }

    record SearchSample(BlockPos offset, Direction forward) {
    }

    /**
     * Per-player search state: anchor, dimension and preferred are fixed at creation, and only
     * cursor changes, advanced by prepare.
     */
    private static final class SearchProgress {
        private final BlockPos anchor;
        private final String dimension;
        private final Direction preferred;
        private int cursor;

        private SearchProgress(BlockPos anchor, String dimension, Direction preferred) {
            this.anchor = anchor.m_7949_();
            this.dimension = dimension;
            this.preferred = preferred;
        }
    }

    /**
     * Returns true when the tunnel is already intact. Otherwise it only re-lays missing floor
     * blocks and never clears the passage, so a passage cell that is not m_60795_ makes it return
     * false.
     */
    public static boolean prepareSaved(ServerLevel level, CreepyHorseData data) {
        Optional<Entrance> saved = find(level, data);
        if (saved.isEmpty()) return false;
        Entrance entrance = saved.get();
        if (intact(level, entrance)) return true;
        if (!level.m_46469_().m_46207_(GameRules.f_46132_)) return false;
        Map<BlockPos, BlockState> repairs = new LinkedHashMap<>();
        // Covers the 3-wide cross-section from height -1 (floor) to 2 over the whole length.
        for (int depth = 0; depth < entrance.length; depth++) for (int lateral = -1; lateral <= 1; lateral++) for (int above = -1; above <= 2; above++) {
            BlockPos position = entrance.at(lateral, above, depth);
            // Any cell that fails accessible, holds an m_7702_ result, or fails the fluid-state
            // check aborts the repair before anything is placed.
            if (!accessible(level, position) || level.m_7702_(position) != null) return false;
            BlockState state = level.m_8055_(position);
            if (!state.m_60819_().m_76178_()) return false;
            if (above >= 0) {
                if (!state.m_60795_()) return false;
            } else if (state.m_60795_()) {
                if (!level.m_45933_(null, new AABB(position)).isEmpty()) return false;
                repairs.put(position, Blocks.f_50069_.m_49966_());
            } else if (!state.m_60713_(Blocks.f_50069_)) return false;
        }
        // Repairs wait until every player in the level passes hiddenFromViewer, so a single viewer
        // blocks all of them.
        for (ServerPlayer observer : level.m_6907_()) {
            if (!hiddenFromViewer(level, entrance, observer.m_146892_(), observer.m_20154_())) return false;
        }
        for (Map.Entry<BlockPos, BlockState> repair : repairs.entrySet()) level.m_7731_(repair.getKey(), repair.getValue(), 3);
        return true;
    }

    /** Loads the chunks of the saved entrance, then checks and repairs it like prepareSaved. */
    public static boolean prepareSavedForReturn(ServerLevel level, CreepyHorseData data) {
        Optional<Entrance> saved = find(level, data);
        if (saved.isEmpty()) return false;
        Entrance entrance = saved.get();
        // Opposite corner cells of the tunnel's block region, floor included. Both must pass the
        // two position checks before any chunk is loaded.
        BlockPos first = entrance.at(-1, -1, 0);
        BlockPos last = entrance.at(1, 2, entrance.length - 1);
        for (BlockPos position : new BlockPos[]{first, last}) {
            if (!level.m_46739_(position) || !level.m_6857_().m_61937_(position)) return false;
        }
        // Load every chunk the entrance spans so it can be repaired right away.
        int minimumX = Math.min(first.m_123341_(), last.m_123341_()) >> 4;
        int maximumX = Math.max(first.m_123341_(), last.m_123341_()) >> 4;
        int minimumZ = Math.min(first.m_123343_(), last.m_123343_()) >> 4;
        int maximumZ = Math.max(first.m_123343_(), last.m_123343_()) >> 4;
        for (int chunkX = minimumX; chunkX <= maximumX; chunkX++) for (int chunkZ = minimumZ; chunkZ <= maximumZ; chunkZ++) {
            level.m_6325_(chunkX, chunkZ);
        }
        return prepareSaved(level, data);
    }

    /**
     * Reports whether the target is in this level, passes m_6084_, fails m_5833_, and stands
     * inside the saved tunnel as Entrance.contains measures it.
     */
    public static boolean tick(ServerLevel level, CreepyHorseData data, ServerPlayer target) {
        return target != null
                && target.m_6084_()
                && !target.m_5833_()
                && target.m_284548_() == level
                && find(level, data).map(entrance -> entrance.contains(target.m_20182_())).orElse(false);
    }

    public static Optional<Entrance> find(ServerLevel level, CreepyHorseData data) {
        return read(data.entrance, level.m_46472_().m_135782_().toString());
    }

    static Optional<Entrance> read(CompoundTag saved, String dimension) {
        // Tag types 4 and 3 are the NBT long and int types used by save. The stored dimension must
        // match the one asked for exactly.
        if (!dimension.equals(saved.m_128461_("Dimension")) || !saved.m_128425_("Doorway", 4) || !saved.m_128425_("Forward", 3) || !saved.m_128425_("Length", 3)) {
            return Optional.empty();
        }
        int forward = saved.m_128451_("Forward");
        int length = saved.m_128451_("Length");
        // Rejects out-of-range stored values before they reach Direction.m_122407_ and the
        // Entrance constructor's length check.
        if (forward < 0 || forward > 3 || length < 8 || length > 32) return Optional.empty();
        return Optional.of(new Entrance(BlockPos.m_122022_(saved.m_128454_("Doorway")), Direction.m_122407_(forward), length));
    }

    static Optional<Entrance> candidate(ServerLevel level, BlockPos anchor, Direction forward) {
        // The surface is sampled two cells behind the anchor, against forward, and the doorway
        // takes that height at the anchor's own x and z.
        BlockPos refugeColumn = anchor.m_5484_(forward, -2);
        if (!level.m_46805_(refugeColumn) || !level.m_6857_().m_61937_(refugeColumn)) return Optional.empty();
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, refugeColumn.m_123341_(), refugeColumn.m_123343_());
        // Keeps every cell that buildIfClear inspects, from height -2 to 4 around the doorway,
        // between the values from m_141937_ and m_151558_.
        if (surface < level.m_141937_() + 2 || surface + 5 >= level.m_151558_()) return Optional.empty();
        Entrance candidate = new Entrance(new BlockPos(anchor.m_123341_(), surface, anchor.m_123343_()), forward, LENGTH);
        // The ground above the tunnel must be natural solid blocks at a few points along it.
        for (int depth : new int[]{3, 12, 24}) {
            BlockPos cover = candidate.at(0, 4, depth);
            if (!accessible(level, cover) || !naturalSolid(level.m_8055_(cover))) return Optional.empty();
        }
        return Optional.of(candidate);
    }

    /**
     * Blocks that may be dug out of the passage or stay as the floor; naturalSolid accepts these
     * and more.
     */
    private static boolean excavatable(BlockState state) {
        return state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_152549_)
                || state.m_60713_(Blocks.f_50599_)
                || state.m_60713_(Blocks.f_50195_)
                || state.m_60713_(Blocks.f_50069_)
                || state.m_60713_(Blocks.f_152550_)
                || state.m_60713_(Blocks.f_50334_)
                || state.m_60713_(Blocks.f_50228_)
                || state.m_60713_(Blocks.f_50122_)
                || state.m_60713_(Blocks.f_152496_)
                || state.m_60713_(Blocks.f_152497_);
    }

    private static boolean naturalSolid(BlockState state) {
        return excavatable(state) || state.m_60713_(Blocks.f_49997_) || state.m_60713_(Blocks.f_49996_)
                || state.m_60713_(Blocks.f_152505_) || state.m_60713_(Blocks.f_49995_)
                || state.m_60713_(Blocks.f_50173_) || state.m_60713_(Blocks.f_50059_) || state.m_60713_(Blocks.f_50089_)
                || state.m_60713_(Blocks.f_50264_) || state.m_60713_(Blocks.f_152469_) || state.m_60713_(Blocks.f_152468_)
                || state.m_60713_(Blocks.f_152506_) || state.m_60713_(Blocks.f_152467_) || state.m_60713_(Blocks.f_152473_)
                || state.m_60713_(Blocks.f_152472_) || state.m_60713_(Blocks.f_152474_)
                || state.m_60713_(Blocks.f_152479_);
    }

    // Air and the few plant blocks that may stand in the way of the tunnel.
    private static boolean openGroundCover(BlockState state) {
        return state.m_60795_()
                || state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50359_)
                || state.m_60713_(Blocks.f_50035_)
                || state.m_60713_(Blocks.f_50360_);
    }

    /**
     * Checks a box 5 wide, 7 tall (heights -2 to 4), running from 3 cells in front of the doorway
     * to one cell past the end. For length 24 that is 28×5×7 = 980 cells. It changes blocks only
     * when every cell and every viewer passes.
     */
    static boolean buildIfClear(ServerLevel level, Entrance entrance) {
        if (!level.m_46469_().m_46207_(GameRules.f_46132_)) return false;
        // No entity may be inside or next to the area that would change.
        if (!level.m_45933_(null, volume(entrance).m_82400_(0.5D)).isEmpty()) return false;
        // Insertion order keeps block placement in loop order.
        Map<BlockPos, BlockState> changes = new LinkedHashMap<>();
        for (int along = -3; along <= entrance.length; along++) for (int across = -2; across <= 2; across++) for (int above = -2; above <= 4; above++) {
            BlockPos position = entrance.at(across, above, along);
            if (!accessible(level, position) || level.m_7702_(position) != null) return false;
            BlockState current = level.m_8055_(position);
            if (!current.m_60819_().m_76178_()) return false;
            // Every cell of the box must be natural solid or open ground cover, so any other block
            // anywhere in it cancels the build.
            if (!naturalSolid(current) && !openGroundCover(current)) return false;
            if (along < 0) {
                // In front of the doorway, the approach three cells wide needs solid ground at
                // heights -2 and -1 and open cover at heights 0 to 2. Its outer columns and its
                // cells at heights 3 and 4 need only pass the general check.
                if (Math.abs(across) <= 1 && (above < 0 ? !naturalSolid(current) : above <= 2 && !openGroundCover(current))) return false;
                continue;
            }
            // At along == length both flags are false, so that slice falls to the shell rule and
            // must be natural solid, closing the tunnel's end.
            boolean passage = Math.abs(across) <= 1 && above >= 0 && above <= 2 && along < entrance.length;
            boolean floor = Math.abs(across) <= 1 && above == -1 && along < entrance.length;
            if (passage) {
                if (!excavatable(current) && !openGroundCover(current)) return false;
                // Passage cells are set to Blocks.f_50016_'s default state unless they already
                // pass m_60795_.
                if (!current.m_60795_()) changes.put(position, Blocks.f_50016_.m_49966_());
            } else if (floor) {
                if (!excavatable(current)) return false;
                if (!current.m_60713_(Blocks.f_50069_)) changes.put(position, Blocks.f_50069_.m_49966_());
            } else if (above < 0 || along >= 3) {
                if (!naturalSolid(current)) return false;
            }
        }
        for (ServerPlayer observer : level.m_6907_()) {
            if (!hiddenFromViewer(level, entrance, observer.m_146892_(), observer.m_20154_())) return false;
        }
        for (Map.Entry<BlockPos, BlockState> change : changes.entrySet()) level.m_7731_(change.getKey(), change.getValue(), 3);
        return true;
    }

    private static boolean accessible(ServerLevel level, BlockPos position) {
        return level.m_46739_(position) && level.m_46805_(position) && level.m_6857_().m_61937_(position);
    }

    private static AABB volume(Entrance entrance) {
        // The AABB runs between the two extreme cells and is grown by one block, so the far corner
        // cells lie fully inside whichever way forward points.
        return new AABB(entrance.at(-2, -2, -3), entrance.at(2, 4, entrance.length)).m_82400_(1.0D);
    }

    static boolean behindViewer(Vec3 eye, Vec3 look, Vec3 point) {
        // The dot product of unit vectors is below -0.25 only when the point lies more than about
        // 104.5 degrees from the look direction. A point straight behind gives -1; one at a right
        // angle gives 0 and is still tested.
        return point.m_82546_(eye).m_82541_().m_82526_(look.m_82541_()) < -0.25D;
    }

    static boolean hiddenFromViewer(ServerLevel level, Entrance entrance, Vec3 eye, Vec3 look) {
        // A viewer closer than the minimum distance always counts as seeing the change.
        if (volume(entrance).m_272282_(eye) < MIN_PLAYER_DISTANCE * MIN_PLAYER_DISTANCE) return false;
        // At least 192 blocks. Otherwise it is (m_11312_ value + 2) × 16; for example, 12 gives
        // 224.
        double visibleDistance = Math.max(192, (level.m_7654_().m_6846_().m_11312_() + 2) * 16);
        AABB bounds = volume(entrance);
        // The eye is moved to the box's mid-height, so only horizontal distance decides the early
        // return.
        double horizontal = bounds.m_272282_(new Vec3(eye.f_82479_, (bounds.f_82289_ + bounds.f_82292_) * 0.5D, eye.f_82481_));
        if (horizontal > visibleDistance * visibleDistance) return true;
        // Samples 8 points inset 0.02 from the corners of every cross-section cell. For length 24
        // that is 288 cells and 2304 rays. One point in front of the viewer with a clear ray makes
        // the entrance visible.
        for (int along = 0; along < entrance.length; along++) for (int across = -1; across <= 1; across++) for (int above = -1; above <= 2; above++) {
            BlockPos position = entrance.at(across, above, along);
            for (double fx : new double[]{0.02D, 0.98D}) for (double fy : new double[]{0.02D, 0.98D}) for (double fz : new double[]{0.02D, 0.98D}) {
                Vec3 point = new Vec3(position.m_123341_() + fx, position.m_123342_() + fy, position.m_123343_() + fz);
                if (!behindViewer(eye, look, point) && !occludedAfterExcavation(level, entrance, eye, point)) return false;
            }
        }
        return true;
    }

    private static boolean occludedAfterExcavation(ServerLevel level, Entrance entrance, Vec3 eye, Vec3 point) {
        // The lambda yields null for cells that do not block the ray and true when a block's shape
        // is hit before the point. The final lambda gives false, meaning visible, when nothing
        // answered.
        return BlockGetter.m_151361_(eye, point, entrance, (tunnel, position) -> {
            // A position that fails m_46805_ stops the ray as not occluded, so unknown terrain
            // counts as visible.
            if (!level.m_46805_(position)) return false;
            // Cells of the future tunnel will be open, so they never block the view.
            BlockPos relative = position.m_121996_(tunnel.doorway);
            // Projects the offset onto forward and its perpendicular. Example: forward steps x=0,
            // z=1 and relative (1,0,5) give progress 5 and side 1, a tunnel cell if its height is
            // -1 to 2.
            int progress = relative.m_123341_() * tunnel.forward.m_122429_() + relative.m_123343_() * tunnel.forward.m_122431_();
            int side = relative.m_123341_() * tunnel.forward.m_122431_() - relative.m_123343_() * tunnel.forward.m_122429_();
            if (progress >= 0 && progress < tunnel.length && Math.abs(side) <= 1 && relative.m_123342_() >= -1 && relative.m_123342_() <= 2) return null;
            BlockState state = level.m_8055_(position);
            if (!state.m_60804_(level, position)) return null;
            BlockHitResult hit = state.m_60812_(level, position).m_83220_(eye, point, position);
            // The hit must be nearer the eye than the target point by more than 0.01 in the
            // compared values. Otherwise the ray carries on.
            return hit != null && eye.m_82557_(hit.m_82450_()) + 0.01D < eye.m_82557_(point) ? true : null;
        }, ignored -> false);
    }

    /**
     * True only if every floor cell passes accessible and is Blocks.f_50069_, and every passage
     * cell above it passes m_60795_.
     */
    private static boolean intact(ServerLevel level, Entrance entrance) {
        for (int depth = 0; depth < entrance.length; depth++) for (int lateral = -1; lateral <= 1; lateral++) {
            BlockPos floor = entrance.at(lateral, -1, depth);
            if (!accessible(level, floor) || !level.m_8055_(floor).m_60713_(Blocks.f_50069_)) return false;
            for (int above = 0; above <= 2; above++) {
                if (!level.m_8055_(entrance.at(lateral, above, depth)).m_60795_()) return false;
            }
        }
        return true;
    }

    /**
     * Geometry of one tunnel: doorway is the cell at height 0 and progress 0, and at(side, height,
     * progress) addresses cells from it. The constructor rejects forward values failing the
     * m_122434_().m_122478_() check and lengths outside 8 to 32.
     */
    public record Entrance(BlockPos doorway, Direction forward, int length) {
        public Entrance {
            if (forward.m_122434_().m_122478_() || length < 8 || length > 32) throw new IllegalArgumentException("Invalid entrance geometry");
            doorway = doorway.m_7949_();
        }

        public BlockPos at(int side, int height, int progress) {
            return doorway.m_5484_(forward, progress).m_5484_(forward.m_122427_(), side).m_6630_(height);
        }
        /**
         * Cell on the centre line four from the end; for length 24 that is progress 20.
         */
        public Vec3 horsePosition() { return Vec3.m_82539_(at(0, 0, length - 4)); }
        public float horseYaw() { return forward.m_122424_().m_122435_(); }

        /**
         * Measures from the doorway cell's centre. Example: forward steps x=1, z=0, doorway
         * (100,64,50) and position (110.5,64,51.2) give progress 10 and side -0.7, so it is inside
         * for length 24.
         */
        public boolean contains(Vec3 position) {
            double dx = position.f_82479_ - (doorway.m_123341_() + 0.5D);
            double dz = position.f_82481_ - (doorway.m_123343_() + 0.5D);
            double progress = dx * forward.m_122429_() + dz * forward.m_122431_();
            double side = dx * forward.m_122431_() - dz * forward.m_122429_();
            // Skips the first two blocks of depth, stays within the 3-wide passage, and allows
            // heights from just below the doorway's y to three above it.
            return progress >= 2.0D && progress < length - 0.5D && Math.abs(side) < 1.5D
                    && position.f_82480_ >= doorway.m_123342_() - 0.1D && position.f_82480_ < doorway.m_123342_() + 3.0D;
        }

        /**
         * Writes exactly the keys and tag types that read checks, so a saved entrance can be read
         * back for the same dimension string.
         */
        CompoundTag save(String dimension) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Dimension", dimension);
            tag.m_128356_("Doorway", doorway.m_121878_());
            tag.m_128405_("Forward", forward.m_122416_());
            tag.m_128405_("Length", length);
            return tag;
        }
    }
}
