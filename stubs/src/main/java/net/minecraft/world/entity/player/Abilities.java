// Stand-in for Minecraft's Abilities: instabuild (creative: items are not used up).
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean f_35937_;
}
