// Stand-in for Minecraft 1.20.1's BlockState (not the game): a block with values for its properties; immutable, value-equal.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** host-internal: made by the block's StateDefinition; values holds every declared property. */
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return ((BlockBehaviour) block).isAir;
    }

    public FluidState m_60819_() {
        return FluidState.EMPTY;
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return property.valueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.values().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block
                    + ", it is not an allowed value");
        }
        if (value.equals(values.get(property))) {
            return this;
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /** getCollisionShape: empty for a block without collision, else the block's shape. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return ((BlockBehaviour) block).hasCollision ? block.m_5940_(this, level, pos, noContext()) : Shapes.m_83040_();
    }

    /** isSolidRender: an occluding block whose shape is the full cube. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        if (!((BlockBehaviour) block).canOcclude) {
            return false;
        }
        VoxelShape shape = block.m_5940_(this, level, pos, noContext());
        if (shape.m_83281_()) {
            return false;
        }
        AABB box = shape.m_83215_();
        return box.f_82288_ <= 0 && box.f_82289_ <= 0 && box.f_82290_ <= 0
                && box.f_82291_ >= 1 && box.f_82292_ >= 1 && box.f_82293_ >= 1;
    }

    /** isFaceSturdy: the block's shape reaches that face and covers all of it. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        VoxelShape shape = block.m_5940_(this, level, pos, noContext());
        if (shape.m_83281_()) {
            return false;
        }
        AABB box = shape.m_83215_();
        boolean spansX = box.f_82288_ <= 0 && box.f_82291_ >= 1;
        boolean spansY = box.f_82289_ <= 0 && box.f_82292_ >= 1;
        boolean spansZ = box.f_82290_ <= 0 && box.f_82293_ >= 1;
        return switch (face) {
            case DOWN -> box.f_82289_ <= 0 && spansX && spansZ;
            case UP -> box.f_82292_ >= 1 && spansX && spansZ;
            case NORTH -> box.f_82290_ <= 0 && spansX && spansY;
            case SOUTH -> box.f_82293_ >= 1 && spansX && spansY;
            case WEST -> box.f_82288_ <= 0 && spansY && spansZ;
            case EAST -> box.f_82291_ >= 1 && spansY && spansZ;
        };
    }

    /** use: the block's m_6227_ with this state at the hit block. */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    private static CollisionContext noContext() {
        return CollisionContext.m_82749_();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(block) * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        if (values.isEmpty()) {
            return block.toString();
        }
        return block + values.entrySet().stream()
                .map(entry -> entry.getKey() + "=" + entry.getValue().toString().toLowerCase())
                .collect(Collectors.joining(",", "[", "]"));
    }
}
