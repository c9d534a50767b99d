// Stand-in for Minecraft's ItemDisplayContext: how an item model is placed when drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, FIXED }
