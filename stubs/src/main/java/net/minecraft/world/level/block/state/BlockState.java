// Stand-in for Minecraft 1.20.1's BlockState (not the game): a block with values for its properties; immutable, value-equal.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** host-internal: made by the block's StateDefinition and by m_61124_. */
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_60795_() { return ((BlockBehaviour) block).isAir; }

    public FluidState m_60819_() { return FluidState.EMPTY; }

    /**
     * A property the state lacks gives null in this stub, unlike the game, which throws
     * IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) { return (T) values.get(property); }

    /**
     * The game checks the property and value and throws on either one being unknown, then returns
     * a state it already holds. This stub checks neither and builds a new state each call, so
     * states compare by value and not by identity.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return ((BlockBehaviour) block).hasCollision ? block.m_5940_(this, level, pos, null) : Shapes.m_83040_();
    }

    // isSolidRender: an occluding block whose shape is the full cube.
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return ((BlockBehaviour) block).canOcclude && covers(level, pos, 0, 0, 0, 1, 1, 1);
    }

    // isFaceSturdy: the block's shape covers all of that face.
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        int x = face.m_122429_(), y = face.m_122430_(), z = face.m_122431_();
        return covers(level, pos, x > 0 ? 1 : 0, y > 0 ? 1 : 0, z > 0 ? 1 : 0, x < 0 ? 0 : 1, y < 0 ? 0 : 1, z < 0 ? 0 : 1);
    }

    private boolean covers(BlockGetter level, BlockPos pos, double x0, double y0, double z0, double x1, double y1, double z1) {
        VoxelShape shape = block.m_5940_(this, level, pos, null);
        AABB b = shape.m_83215_();
        return !shape.m_83281_() && b.f_82288_ <= x0 && b.f_82289_ <= y0 && b.f_82290_ <= z0 && b.f_82291_ >= x1 && b.f_82292_ >= y1 && b.f_82293_ >= z1;
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
}
