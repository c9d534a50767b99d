// Stand-in for Minecraft's Explosion: where and how strong (nothing is blown up here).
package net.minecraft.world.level;

public record Explosion(double x, double y, double z, float power) {
}
