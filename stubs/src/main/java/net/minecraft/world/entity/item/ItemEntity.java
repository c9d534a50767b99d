// Stand-in for Minecraft's ItemEntity: a stack thrown into the level (the level records the stack).
package net.minecraft.world.entity.item;

public final class ItemEntity {
}
