// Stand-in for Minecraft's ItemEntity: a stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public final class ItemEntity {
    private final ItemStack item;

    public ItemEntity(ItemStack item) { this.item = item; }

    public ItemStack getItem() { return item; }
}
