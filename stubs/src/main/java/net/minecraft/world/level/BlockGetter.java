// Stand-in for Minecraft's BlockGetter: what can be read of blocks.
package net.minecraft.world.level;

public interface BlockGetter {
}
