// Stand-in for Minecraft's Rotation: a quarter-turn count about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction m_55954_(Direction direction) {
        if (direction.m_122429_() == 0 && direction.m_122431_() == 0) return direction;
        for (int i = 0; i < ordinal(); i++) direction = direction.m_122427_();
        return direction;
    }
}
