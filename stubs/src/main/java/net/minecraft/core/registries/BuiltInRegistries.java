// Stand-in for Minecraft's BuiltInRegistries: the item registry, the same store as Forge's.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    /** Defaulted, as Minecraft's: the empty stack's item has the id minecraft:air. */
    public static final Registry<Item> f_257033_ = item -> item == null ? new ResourceLocation("air") : ForgeRegistries.ITEMS.m_7981_(item);

    private BuiltInRegistries() {
    }
}
