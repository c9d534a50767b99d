/*
 * Builds a table two blocks wide and two tall from four cells of this one block type. The cells
 * share FACING and are told apart by PART. Placement first checks that the three other cells can
 * be replaced, then fills them. Only the bottom-left cell gets a DNACombinerBlockEntity. Clicks,
 * neighbour changes and removal on any cell reach that entity through primaryPos. Breaking one
 * cell clears the others, and the combiner's items spill when the bottom-left cell turns into a
 * different block.
 */
package com.dalnorel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class DNACombinerTableBlock extends BaseEntityBlock {
    /**
     * Names the four cells as seen with the table's FACING, where "right" is one step clockwise.
     * The serialized names are the values stored in the block state.
     */
    public enum Part implements StringRepresentable {
        BOTTOM_LEFT("bottom_left"), BOTTOM_RIGHT("bottom_right"), TOP_LEFT("top_left"), TOP_RIGHT("top_right");
        private final String name; Part(String name) { this.name = name; } @Override public String m_7912_() { return name; }
    }
    /**
     * Uses the standard horizontal facing property, so only the four compass directions occur, and
     * the shape switch can send NORTH to its default branch.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<Part> PART = EnumProperty.m_61587_("part", Part.class);
    /**
     * Both bottom parts share one shape per FACING, its back rail turned with the table as the
     * renderer turns the model. Both top parts share one shape, the same on every side.
     */
    private static final VoxelShape BOTTOM_SHAPE = Shapes.m_83110_(
            m_49796_(0, 0, 4, 16, 6, 12), m_49796_(0, 6, 10, 16, 12, 13));
    /**
     * SOUTH mirrors the default rail from z 10..13 to z 3..6. EAST and WEST swap the x and z
     * ranges the same way, giving rails at x 3..6 and x 10..13, all in sixteenths of a block.
     */
    private static final VoxelShape BOTTOM_SHAPE_SOUTH = Shapes.m_83110_(m_49796_(0, 0, 4, 16, 6, 12), m_49796_(0, 6, 3, 16, 12, 6));
    private static final VoxelShape BOTTOM_SHAPE_EAST = Shapes.m_83110_(m_49796_(4, 0, 0, 12, 6, 16), m_49796_(3, 6, 0, 6, 12, 16));
    private static final VoxelShape BOTTOM_SHAPE_WEST = Shapes.m_83110_(m_49796_(4, 0, 0, 12, 6, 16), m_49796_(10, 6, 0, 13, 12, 16));
    /**
     * Every top cell is a slab 8 of 16 units high across the whole cell.
     */
    private static final VoxelShape TOP_SHAPE = m_49796_(0, 0, 0, 16, 8, 16);

    public DNACombinerTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is a north-facing bottom-left cell. getStateForPlacement replaces its
        // facing.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(PART, Part.BOTTOM_LEFT));
    }
    /**
     * These helpers classify a part by column and row. rightPos steps one block clockwise of the
     * facing, so facing NORTH it gives the block to the east.
     */
    private static boolean isRight(Part p) { return p == Part.BOTTOM_RIGHT || p == Part.TOP_RIGHT; }
    private static boolean isTop(Part p) { return p == Part.TOP_LEFT || p == Part.TOP_RIGHT; }
    private static BlockPos rightPos(BlockPos pos, Direction facing) { return pos.m_121945_(facing.m_122427_()); }

    // Resolves any part of the 2x2 table to its bottom-left part, which holds the block entity.
    public static BlockPos primaryPos(BlockPos pos, BlockState state) {
        // Moves a top part down one block, then steps a right part counter-clockwise back into the
        // left column. Example: facing NORTH, a TOP_RIGHT cell at (5, 65, 3) goes down to (5, 64,
        // 3), then west to (4, 64, 3).
        Part part = state.m_61143_(PART); Direction right = state.m_61143_(FACING).m_122427_();
        BlockPos bottom = isTop(part) ? pos.m_7495_() : pos;
        return isRight(part) ? bottom.m_121945_(right.m_122424_()) : bottom;
    }

    /**
     * Counts the table as powered when any of its four cells gets a redstone signal. primaryState
     * must be the bottom-left cell's state, because the other three positions are worked out from
     * it.
     */
    public static boolean isTablePowered(Level level, BlockPos primary, BlockState primaryState) {
        Direction facing = primaryState.m_61143_(FACING); BlockPos right = rightPos(primary, facing);
        return level.m_276867_(primary) || level.m_276867_(right) || level.m_276867_(primary.m_7494_()) || level.m_276867_(right.m_7494_());
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, PART); }

    @Nullable @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The table faces back toward the placer, opposite the way they look. Placement is
        // refused, by returning null, if the right, upper or upper-right cell can't be replaced.
        // The clicked cell is not checked again here.
        Direction facing = context.m_8125_().m_122424_(); BlockPos primary = context.m_8083_(); BlockPos right = rightPos(primary, facing);
        for (BlockPos pos : new BlockPos[]{ right, primary.m_7494_(), right.m_7494_() }) if (!context.m_43725_().m_8055_(pos).m_60629_(context)) return null;
        return m_49966_().m_61124_(FACING, facing).m_61124_(PART, Part.BOTTOM_LEFT);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        Direction facing = state.m_61143_(FACING); BlockPos right = rightPos(pos, facing);
        // Flag 3 updates neighbours and sends each change to clients. Each setBlock gives another
        // cell the same facing with its own part. setBlock does not call setPlacedBy, so this fill
        // runs once per table.
        level.m_7731_(right, state.m_61124_(PART, Part.BOTTOM_RIGHT), 3);
        level.m_7731_(pos.m_7494_(), state.m_61124_(PART, Part.TOP_LEFT), 3);
        level.m_7731_(right.m_7494_(), state.m_61124_(PART, Part.TOP_RIGHT), 3);
    }

    /**
     * The block draws no model of its own, but the shapes below still give it an outline.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Top cells all use TOP_SHAPE. Bottom cells choose a shape by FACING.
        return isTop(state.m_61143_(PART)) ? TOP_SHAPE : switch (state.m_61143_(FACING)) {
            case SOUTH -> BOTTOM_SHAPE_SOUTH; case EAST -> BOTTOM_SHAPE_EAST; case WEST -> BOTTOM_SHAPE_WEST; default -> BOTTOM_SHAPE; };
    }
    @Nullable @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the bottom-left cell holds state. The other three return null and reach the
        // combiner through primaryPos.
        return state.m_61143_(PART) == Part.BOTTOM_LEFT ? new DNACombinerBlockEntity(pos, state) : null;
    }
    @Nullable @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The level is not checked, so a ticker is handed out on both client and server. It is
        // given only for the combiner's own type, which is what makes the cast hold.
        return type == DalnoRel.DNA_COMBINER_BLOCK_ENTITY.get()
                ? (tickerLevel, tickerPos, tickerState, blockEntity) -> DNACombinerBlockEntity.tick(tickerLevel, tickerPos, tickerState, (DNACombinerBlockEntity) blockEntity) : null;
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Every cell acts on the bottom-left combiner, and a click during processing is used up
        // with no change. Otherwise an empty hand takes the output first. A PURIFIED_DNA item is
        // placed one at a time into the clicked column's input (right cells fill RIGHT_INPUT),
        // only if that slot is empty. Placing records the player as owner and leaves creative
        // stacks unshrunk. An empty hand then takes that input back. Items move only on the
        // server.
        BlockPos primaryPos = primaryPos(pos, state);
        if (!(level.m_7702_(primaryPos) instanceof DNACombinerBlockEntity combiner)) return InteractionResult.PASS;
        if (combiner.isProcessing()) return InteractionResult.m_19078_(level.f_46443_);
        ItemStack held = player.m_21120_(hand); if (held.m_41619_() && !combiner.getItem(DNACombinerBlockEntity.OUTPUT).m_41619_()) { if (!level.f_46443_) player.m_150109_().m_150079_(combiner.removeItem(DNACombinerBlockEntity.OUTPUT)); return InteractionResult.m_19078_(level.f_46443_); }
        int inputSlot = isRight(state.m_61143_(PART)) ? DNACombinerBlockEntity.RIGHT_INPUT : DNACombinerBlockEntity.LEFT_INPUT;
        if (!held.m_41619_() && held.m_204117_(DNACombinerBlockEntity.PURIFIED_DNA)) {
            if (!level.f_46443_ && combiner.getItem(inputSlot).m_41619_()) { combiner.setOwner(player); combiner.setItem(inputSlot, held.m_255036_(1)); if (!player.m_150110_().f_35937_) held.m_41774_(1); }
            // A DNA item is claimed even when its slot is full, so the click never falls through
            // to the item's own use.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (held.m_41619_() && !combiner.getItem(inputSlot).m_41619_()) { if (!level.f_46443_) player.m_150109_().m_150079_(combiner.removeItem(inputSlot)); return InteractionResult.m_19078_(level.f_46443_); }
        return InteractionResult.PASS;
    }
    @Override public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        // A neighbour change at any cell tells the combiner, on the server only.
        if (!level.f_46443_ && level.m_7702_(primaryPos(pos, state)) instanceof DNACombinerBlockEntity combiner) combiner.onRedstoneChanged();
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, movedByPiston);
    }
    @Override public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos primary = primaryPos(pos, state); Direction facing = state.m_61143_(FACING); BlockPos right = rightPos(primary, facing);
        // Clears each other cell still present. Only the bottom-left cell is destroyed with drops,
        // and only for a non-creative player when it is not the cell being broken. The broken cell
        // is left to super.
        for (BlockPos other : new BlockPos[]{ primary, right, primary.m_7494_(), right.m_7494_() }) if (!other.equals(pos) && level.m_8055_(other).m_60713_(this)) level.m_46961_(other, !player.m_7500_() && other.equals(primary));
        super.m_5707_(level, pos, state, player);
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block changes to a different block, not on a state change. That way
        // the contents drop and super removes the block entity once. Only the bottom-left cell has
        // a combiner, so only it spills.
        if (!state.m_60713_(newState.m_60734_())) { if (level.m_7702_(pos) instanceof DNACombinerBlockEntity combiner) Containers.m_19002_(level, pos, combiner.asContainer()); super.m_6810_(state, level, pos, newState, movedByPiston); }
    }
}
