package com.dalnorel;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.javafmlmod.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** Loads the mod once for the whole test run, through the stand-in loader, as Forge would. */
final class Host {
    static final StandInLoader LOADER;

    static {
        try {
            LOADER = StandInLoader.load(Path.of("target/classes"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Host() {
    }

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.contains(":") ? id : DalnoRel.MOD_ID + ":" + id));
    }

    static ItemStack stack(String id) {
        return new ItemStack(item(id));
    }
}
