// Stand-in for Minecraft's ItemRenderer: records each draw, with where the pose puts the origin.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ItemRenderer {
    public record Draw(ItemStack stack, ItemDisplayContext context, int light, Vector3f origin) {
    }

    public final List<Draw> draws = new ArrayList<>();

    /**
     * Records the draw instead of rendering; the overlay, buffers, level and seed go unused.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        draws.add(new Draw(stack, context, light, poseStack.pose().transformPosition(new Vector3f())));
    }
}
