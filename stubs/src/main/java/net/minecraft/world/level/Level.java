// Stand-in for Minecraft 1.20.1's Level (not the game): block states by position (unset is air), entities, game time and rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int height;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int minY, int height) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.minY = minY;
        this.height = height;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    // host-internal
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public int m_141937_() {
        return minY;
    }

    public int m_151558_() {
        return minY + height;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    // setBlock: air clears the position; false outside the world or when nothing changed.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.m_7949_(), state);
        }
        return !old.equals(state);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    // isInWorldBounds: 30 million blocks from the origin horizontally.
    public boolean m_46739_(BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        return y >= minY && y < m_151558_() && x >= -30_000_000 && z >= -30_000_000 && x < 30_000_000 && z < 30_000_000;
    }

    // Chunks are not modelled: every one counts as loaded.
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    public ChunkPos m_6325_(int chunkX, int chunkZ) {
        return new ChunkPos(chunkX, chunkZ);
    }

    // getHeight: just above the highest block that blocks motion (a collision shape or a fluid); there are no leaves.
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= minY; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            if (state.m_60795_()) continue;
            if (!state.m_60812_(this, pos).m_83281_() || !state.m_60819_().m_76178_()) return y + 1;
        }
        return minY;
    }

    // getBlockCollisions: world-space shapes meeting the box (one block of margin below for tall shapes).
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_);
        int y0 = (int) Math.floor(box.f_82289_) - 1, y1 = (int) Math.floor(box.f_82292_);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            if (state.m_60795_()) continue;
            VoxelShape shape = state.m_60812_(this, pos);
            if (shape.m_83281_()) continue;
            VoxelShape placed = shape.m_83216_(x, y, z);
            if (placed.m_83215_().m_82381_(box)) shapes.add(placed);
        }
        return shapes;
    }

    // host-internal: puts the entity in this level (no event).
    public void addEntity(Entity entity) {
        entities.add(entity);
        entity.setLevel(this);
    }

    // host-internal
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    // host-internal: the entities not yet removed, in the order they were added.
    protected List<Entity> liveEntities() {
        List<Entity> live = new ArrayList<>(entities);
        live.removeIf(Entity::m_213877_);
        return live;
    }

    // host-internal: an entity that left this level or was removed during this tick is skipped.
    protected void tickEntities() {
        for (Entity entity : liveEntities()) {
            if (!entity.m_213877_() && entities.contains(entity)) entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return m_6443_(Entity.class, box, entity -> entity != except);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return liveEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_20191_().m_82381_(box) && filter.test(entity)).toList();
    }
}
