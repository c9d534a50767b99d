/*
 * Defines the analyzer block: a horizontally facing block that owns a DNAAnalyzerBlockEntity and
 * lets a player load, analyze and remove one hybrid DNA item by clicking. FACING is set on
 * placement and kept in step with rotation and mirroring. Clicks go through m_6227_, which checks
 * the held item and the block entity's state to choose between insert, analyze and take, and
 * changes state only where f_46443_ is false. When the block is replaced by a different block, the
 * stored item is dropped at its position.
 */
package com.dalnorel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class DNAAnalyzerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public DNAAnalyzerBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces NORTH until placement sets the real facing.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockState m_5573_(final BlockPlaceContext context) {
        // The placed facing comes from the placement context's direction passed through m_122424_.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_6843_(final BlockState state, final Rotation rotation) {
        // Rotation maps only FACING, since it is the only property this block declares.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(final BlockState state, final Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public InteractionResult m_6227_(
            final BlockState state,
            final Level level,
            final BlockPos pos,
            final Player player,
            final InteractionHand hand,
            final BlockHitResult hit
    ) {
        // Clicks on a position without an analyzer entity are left to other handlers.
        if (!(level.m_7702_(pos) instanceof final DNAAnalyzerBlockEntity analyzer)) {
            return InteractionResult.PASS;
        }

        final var held = player.m_21120_(hand);
        // Loading needs an empty slot and a HybridDNAItem in hand. A full analyzer, or any other
        // item, falls through to the second check and then to PASS.
        if (analyzer.getHybrid().m_41619_() && held.m_41720_() instanceof HybridDNAItem) {
            if (!level.f_46443_) {
                // Only one item goes in, as a count-1 stack made from the held stack; the held
                // stack loses one item unless the player ability flag f_35937_ is set.
                analyzer.insert(held.m_255036_(1));
                if (!player.m_150110_().f_35937_) {
                    held.m_41774_(1);
                }
            }
            // Both sides return the value m_19078_ gives for f_46443_, though only the side where
            // it is false has changed anything.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // With an empty hand the first click analyzes and prints the report. The next click, once
        // hasDisplayedResult is true, moves the item into the player's inventory.
        if (held.m_41619_() && !analyzer.getHybrid().m_41619_()) {
            if (!level.f_46443_) {
                if (!analyzer.hasDisplayedResult()) {
                    analyzer.analyze(player);
                } else {
                    player.m_150109_().m_150079_(analyzer.take());
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(final BlockPos pos, final BlockState state) {
        return new DNAAnalyzerBlockEntity(pos, state);
    }

    @Override
    public void m_6810_(final BlockState oldState, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
        // Drops only when the block changes to another block, not for a state change of the same
        // block such as a new FACING. This is done before calling super, while m_7702_ still
        // returns the entity.
        if (!oldState.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof final DNAAnalyzerBlockEntity analyzer) {
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), analyzer.take());
        }
        super.m_6810_(oldState, level, pos, newState, movedByPiston);
    }

    @Override
    public RenderShape m_7514_(final BlockState state) {
        // MODEL makes the block draw its own model; the stored item is drawn separately by the
        // block entity renderer.
        return RenderShape.MODEL;
    }
}
