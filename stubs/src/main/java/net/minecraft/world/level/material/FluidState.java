// Stand-in for Minecraft's FluidState: the fluid in a cell.
package net.minecraft.world.level.material;

public record FluidState(Fluid fluid) {
    public boolean m_192917_(Fluid other) { return fluid == other; }
}
