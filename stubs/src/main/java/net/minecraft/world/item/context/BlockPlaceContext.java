// Stand-in for Minecraft's BlockPlaceContext: where a block is placed, and the way the player faces.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class BlockPlaceContext {
    private final Level level;
    private final BlockPos clickedPos;
    private final Direction horizontalDirection;

    public BlockPlaceContext(Level level, BlockPos clickedPos, Direction horizontalDirection) {
        this.level = level; this.clickedPos = clickedPos; this.horizontalDirection = horizontalDirection;
    }

    public Level m_43725_() { return level; }
    public BlockPos m_8083_() { return clickedPos; }
    public Direction m_8125_() { return horizontalDirection; }
}
