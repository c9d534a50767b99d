/*
 * Registers client-side renderers for two block entities and draws their stored items in the
 * world. registerRenderers runs on the mod event bus on the client only, binding TableRenderer to
 * the combiner block entity and AnalyzerRenderer to the analyzer block entity. Each frame the
 * analyzer renderer draws its single hybrid stack on the block. The table renderer draws the table
 * model in one of six looks picked by the processing stage, then the left input, right input and
 * output items above it. Every transform sits between m_85836_ and m_85849_, so the shared
 * PoseStack is handed back as it was received.
 */
package com.dalnorel;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the mod bus and on the client dist only, which is where renderer registration
 * events are posted.
 */
@Mod.EventBusSubscriber(modid = "fsang_dna_combination", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(DalnoRel.DNA_COMBINER_BLOCK_ENTITY.get(), TableRenderer::new);
        event.registerBlockEntityRenderer(DalnoRel.DNA_ANALYZER_BLOCK_ENTITY.get(), AnalyzerRenderer::new);
    }

    /**
     * Draws the analyzer's hybrid stack, turned to follow the block's FACING, and draws nothing
     * when the slot is empty.
     */
    private static final class AnalyzerRenderer implements BlockEntityRenderer<DNAAnalyzerBlockEntity> {
        /**
         * Fetched once per renderer instance from the game rather than from the provider context,
         * which this class never reads.
         */
        private final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

        private AnalyzerRenderer(final BlockEntityRendererProvider.Context context) {
        }

        @Override
        public void m_6922_(
                final DNAAnalyzerBlockEntity blockEntity,
                final float partialTick,
                final PoseStack poseStack,
                final MultiBufferSource bufferSource,
                final int packedLight,
                final int packedOverlay
        ) {
            final var hybrid = blockEntity.getHybrid();
            if (hybrid.m_41619_()) {
                return;
            }

            // FACING comes from the block state, so the sample turns together with the block the
            // player placed.
            final var facing = blockEntity.m_58900_().m_61143_(DNAAnalyzerBlock.FACING);
            poseStack.m_85836_();
            // Moves to the block centre at 0.145 up, then rotates by the negated facing angle. The
            // second offset (-0.01875, 0, -0.0625) is applied in the rotated frame, so it keeps
            // the same place relative to the block's front for every facing.
            poseStack.m_85837_(0.5D, 0.145D, 0.5D);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
            poseStack.m_85837_(-0.01875D, 0.0D, -0.0625D);
            // Turned 90 degrees and shrunk to 0.42 of full size before drawing with the FIXED
            // display context.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            poseStack.m_85841_(0.42F, 0.42F, 0.42F);
            // The light is at least block and sky light 10, so the sample stays visible in a dark
            // room.
            itemRenderer.m_269128_(hybrid, ItemDisplayContext.FIXED, Math.max(
                    packedLight,
                    LightTexture.m_109885_(10, 10)
            ), packedOverlay, poseStack, bufferSource, null, 0);
            // Must balance the m_85836_ call above, or later renderers inherit this transform.
            poseStack.m_85849_();
        }
    }

    /**
     * Draws the combiner table model and up to three DNA stacks on top of it; the table is two
     * blocks wide along the axis picked by FACING.
     */
    private static final class TableRenderer implements BlockEntityRenderer<DNACombinerBlockEntity> {
        private final ItemRenderer itemRenderer;
        /**
         * Stack shown while the stage is 0, built once so render calls don't allocate.
         */
        private final ItemStack table;
        /**
         * Five stage stacks; index i holds entry i of COMBINER_SCREEN_STAGES and is shown for
         * stage i + 1.
         */
        private final ItemStack[] processingTables;

        private TableRenderer(final BlockEntityRendererProvider.Context context) {
            this.itemRenderer = Minecraft.m_91087_().m_91291_();
            this.table = new ItemStack(DalnoRel.DNA_COMBINER_TABLE_ITEM.get());
            this.processingTables = new ItemStack[5];
            for (int index = 0; index < this.processingTables.length; index++) {
                this.processingTables[index] = new ItemStack(DalnoRel.COMBINER_SCREEN_STAGES.get(index).get());
            }
        }

        @Override
        public void m_6922_(
                final DNACombinerBlockEntity blockEntity,
                final float partialTick,
                final PoseStack poseStack,
                final MultiBufferSource bufferSource,
                final int packedLight,
                final int packedOverlay
        ) {
            final var facing = blockEntity.m_58900_().m_61143_(DNACombinerTableBlock.FACING);
            poseStack.m_85836_();
            centerAndOrient(poseStack, facing);
            // Doubled scale, applied after centering so the model grows around the centre of the
            // two-block table.
            poseStack.m_85841_(2.0F, 2.0F, 2.0F);
            final var progress = blockEntity.getProcessStage();
            // Stage 0 picks the plain table, stage 3 picks processingTables[2]; any stage outside
            // 0 to 5 has no matching array slot, so getProcessStage must stay in that range.
            final var renderedTable = progress == 0 ? table : processingTables[progress - 1];
            // The table uses the light it was given and the NONE context, unlike the DNA stacks,
            // which get a light floor and FIXED.
            itemRenderer.m_269128_(renderedTable, ItemDisplayContext.NONE, packedLight, packedOverlay, poseStack, bufferSource, null, 0);
            poseStack.m_85849_();

            // Runs after the table's m_85849_, so each stack is placed from the block origin
            // rather than inside the doubled, rotated frame; localX 0.5, 1.5 and 1.0 put left
            // input, right input and output side by side.
            renderDNA(blockEntity.getItem(DNACombinerBlockEntity.LEFT_INPUT), 0.5F, facing, poseStack, bufferSource, packedLight, packedOverlay);
            renderDNA(blockEntity.getItem(DNACombinerBlockEntity.RIGHT_INPUT), 1.5F, facing, poseStack, bufferSource, packedLight, packedOverlay);
            renderDNA(blockEntity.getItem(DNACombinerBlockEntity.OUTPUT), 1.0F, facing, poseStack, bufferSource, packedLight, packedOverlay);
        }

        /**
         * Places one stack 0.78 up and half a block deep, at localX along the table's long side,
         * mirrored for SOUTH and WEST. Example: facing SOUTH, localX 1.5 gives x = 1.0 - 1.5 =
         * -0.5, half a block past the block origin on the far side.
         */
        private void renderDNA(final ItemStack stack, final float localX, final Direction facing, final PoseStack poseStack, final MultiBufferSource bufferSource, final int light, final int overlay) {
            if (stack.m_41619_()) {
                return;
            }
            poseStack.m_85836_();
            switch (facing) {
                case NORTH -> poseStack.m_85837_(localX, 0.78D, 0.5D);
                case SOUTH -> poseStack.m_85837_(1.0D - localX, 0.78D, 0.5D);
                case EAST -> poseStack.m_85837_(0.5D, 0.78D, localX);
                case WEST -> poseStack.m_85837_(0.5D, 0.78D, 1.0D - localX);
                // Any non-horizontal facing gets no offset, so the stack draws at the block
                // origin.
                default -> {
                }
            }
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            poseStack.m_85841_(0.45F, 0.45F, 0.45F);
            // Same light floor of 10 as the analyzer, so the DNA stays visible even where the
            // table is dark.
            itemRenderer.m_269128_(stack, ItemDisplayContext.FIXED, Math.max(light, LightTexture.m_109885_(10, 10)), overlay, poseStack, bufferSource, null, 0);
            poseStack.m_85849_();
        }

        /**
         * Puts the origin at the middle of the two-block table, 1.0 up, and turns it to match
         * FACING. Example: NORTH moves to (1.0, 1.0, 0.5) with no turn; SOUTH moves to (0.0, 1.0,
         * 0.5) and turns 180 degrees, so the model extends the other way.
         */
        private void centerAndOrient(final PoseStack poseStack, final Direction facing) {
            switch (facing) {
                case NORTH -> poseStack.m_85837_(1.0D, 1.0D, 0.5D);
                case SOUTH -> {
                    poseStack.m_85837_(0.0D, 1.0D, 0.5D);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                }
                case EAST -> {
                    poseStack.m_85837_(0.5D, 1.0D, 1.0D);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
                }
                case WEST -> {
                    poseStack.m_85837_(0.5D, 1.0D, 0.0D);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
                }
                // Non-horizontal facings are treated like NORTH.
                default -> poseStack.m_85837_(1.0D, 1.0D, 0.5D);
            }
        }
    }
}
