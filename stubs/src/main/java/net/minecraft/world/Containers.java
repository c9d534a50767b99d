// Stand-in for Minecraft's Containers: drops stacks into the level.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) level.drop(container.getItem(i));
    }

    /**
     * The coordinates are ignored here; Minecraft spawns item entities at them.
     */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) { level.drop(stack); }
}
