// Stand-in for Minecraft's SimpleContainer: a container over its own copy of the given stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public final class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(ItemStack... items) { this.items = items.clone(); }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
}
