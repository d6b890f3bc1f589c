/*
 * A horizontally facing television block that carries a boolean "static" state property and uses
 * one fixed outline for every state. Using it on the server goes to
 * HouseArchiveScenario.useTelevision, which decides whether the use is consumed.
 */
package com.evtenia.creepyhorse.archive;

import com.evtenia.creepyhorse.scenario.HouseArchiveScenario;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ArchiveTelevisionBlock extends HorizontalDirectionalBlock {

    public static final BooleanProperty STATIC = BooleanProperty.m_61465_("static");
    private static final VoxelShape SHAPE = Block.m_49796_(1.0, 0.0, 1.0, 15.0, 13.0, 15.0);

    public ArchiveTelevisionBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283927_)
                .m_60913_(-1.0F, 3_600_000.0F)
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
                .m_60953_(state -> 2));
        // The default state faces north with STATIC false, and placement starts from this state.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(STATIC, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Declares the facing and STATIC properties that every state of this block carries. The
        // default state above sets both.
        builder.m_61104_(f_54117_, STATIC);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only the facing is replaced, so a newly placed television always starts with STATIC
        // false.
        return m_49966_().m_61124_(
                f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        // The same shape is returned for every facing and STATIC value.
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client, or for a player that is not a ServerPlayer, the scenario is skipped and
        // SUCCESS is returned, so only the server decides the real outcome.
        if (!(level instanceof ServerLevel serverLevel)
                || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        // PASS, returned when the scenario declines, lets other use handling continue.
        return HouseArchiveScenario.useTelevision(serverLevel, pos, serverPlayer, hand)
                ? InteractionResult.CONSUME
                : InteractionResult.PASS;
    }
}
