/*
 * Checks the mod's two block entity renderers against a recording item renderer that stores each
 * draw's stack, display context, light and the point the pose maps the origin to. Each test places
 * a faced block in the test level, builds the renderer from the loader's recorded provider,
 * renders once and compares the draws; the table test also powers the block and ticks the level
 * through its stages.
 */
package com.dalnorel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

class RendererTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Light is packed as block << 4 | sky << 20. Every render call passes DIM in, and draws
     * expected with LIT show the renderer gave items its own brighter light instead.
     */
    private static final int DIM = LightTexture.m_109885_(2, 3);
    private static final int LIT = LightTexture.m_109885_(10, 10);

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> BlockEntityRenderer<T> renderer(BlockEntityType<T> type) {
        // The cast assumes the provider stored for this type builds renderers for that same type.
        return ((BlockEntityRendererProvider<T>) Host.LOADER.renderers.providers.get(type)).create(new BlockEntityRendererProvider.Context());
    }

    /** Renders once on a fresh pose stack and answers what was drawn, in order, checking the stack is balanced. */
    private static <T extends BlockEntity> List<ItemRenderer.Draw> render(BlockEntityRenderer<T> renderer, T blockEntity) {
        ItemRenderer items = Minecraft.m_91087_().m_91291_();
        // The item renderer is one shared instance, so draws from earlier renders are cleared
        // first.
        items.draws.clear();
        PoseStack poseStack = new PoseStack();
        renderer.m_6922_(blockEntity, 0F, poseStack, null, DIM, 0);
        // A depth of 1 means each push in the renderer was matched by a pop.
        assertEquals(1, poseStack.depth());
        return List.copyOf(items.draws);
    }

    private static void assertDraw(ItemRenderer.Draw draw, ItemStack stack, ItemDisplayContext context, int light, float x, float y, float z) {
        // Stacks are matched by their text form, so separate stacks with the same contents count
        // as equal.
        assertEquals(List.of(stack.toString(), context, light), List.of(draw.stack().toString(), draw.context(), draw.light()));
        // The origin must lie within 1e-5 of the expected point; on failure the message shows
        // where it landed.
        assertEquals(0F, draw.origin().distance(new Vector3f(x, y, z)), 1e-5F, draw.origin().toString());
    }

    @Test
    void analyzerRendererDrawsTheSampleLitOnTopTurnedWithTheFacing() {
        Level level = Host.level();
        BlockEntityRenderer<DNAAnalyzerBlockEntity> renderer = renderer(DalnoRel.DNA_ANALYZER_BLOCK_ENTITY.get());
        // Each facing gets its own neighbouring cell: (0, 64, 1) for SOUTH and (0, 64, -1) for
        // NORTH.
        for (Direction facing : List.of(Direction.SOUTH, Direction.NORTH)) {
            BlockPos pos = POS.m_121945_(facing);
            level.m_7731_(pos, DalnoRel.DNA_ANALYZER.get().m_49966_().m_61124_(DNAAnalyzerBlock.FACING, facing), 3);
            DNAAnalyzerBlockEntity analyzer = (DNAAnalyzerBlockEntity) level.m_7702_(pos);
            assertEquals(List.of(), render(renderer, analyzer));
            ItemStack hybrid = Host.stack("viltrumite_asgardian_hybrid_dna");
            analyzer.insert(hybrid);
            List<ItemRenderer.Draw> draws = render(renderer, analyzer);
            assertEquals(1, draws.size());
            // The pose starts at identity, so points are block-local. SOUTH gives x 0.48125, z
            // 0.4375 and NORTH gives x 0.51875, z 0.5625: the same offset from the centre,
            // mirrored, with y at 0.145 both times.
            float turn = facing == Direction.SOUTH ? 1F : -1F;
            assertDraw(draws.get(0), hybrid, ItemDisplayContext.FIXED, LIT, 0.5F - 0.01875F * turn, 0.145F, 0.5F - 0.0625F * turn);
        }
    }

    @Test
    void tableRendererDrawsTheStageModelThenEachFilledSlotAlongTheTable() {
        Level level = Host.level();
        BlockEntityRenderer<DNACombinerBlockEntity> renderer = renderer(DalnoRel.DNA_COMBINER_BLOCK_ENTITY.get());
        level.m_7731_(POS, DalnoRel.DNA_COMBINER_TABLE.get().m_49966_().m_61124_(DNACombinerTableBlock.FACING, Direction.SOUTH), 3);
        DNACombinerBlockEntity table = (DNACombinerBlockEntity) level.m_7702_(POS);
        ItemStack peter = Host.stack("purified_arachnid_peter_dna");
        ItemStack kryptonian = Host.stack("purified_kryptonian_cw_dna");
        table.setItem(0, peter);
        table.setItem(1, kryptonian);
        List<ItemRenderer.Draw> draws = render(renderer, table);
        // The stage model comes first at (0, 1, 0.5) with the block's own light, then slot 0 at x
        // 0.5 and slot 1 at x -0.5, both lit.
        assertEquals(3, draws.size());
        assertDraw(draws.get(0), Host.stack("dna_combiner_table"), ItemDisplayContext.NONE, DIM, 0F, 1F, 0.5F);
        assertDraw(draws.get(1), peter, ItemDisplayContext.FIXED, LIT, 0.5F, 0.78F, 0.5F);
        assertDraw(draws.get(2), kryptonian, ItemDisplayContext.FIXED, LIT, -0.5F, 0.78F, 0.5F);

        level.setPower(POS, true);
        // Forty-five ticks after powering, the stage model has become combiner_screen_stage_3.
        for (int i = 0; i < 45; i++) level.tick();
        assertDraw(render(renderer, table).get(0), Host.stack("combiner_screen_stage_3"), ItemDisplayContext.NONE, DIM, 0F, 1F, 0.5F);
        // After 55 more ticks, 100 in all, only two draws remain: the model and slot 2's result
        // centred at x 0, with slots 0 and 1 drawing nothing.
        for (int i = 0; i < 55; i++) level.tick();
        draws = render(renderer, table);
        assertEquals(2, draws.size());
        assertDraw(draws.get(1), table.getItem(2), ItemDisplayContext.FIXED, LIT, 0F, 0.78F, 0.5F);
    }
}
