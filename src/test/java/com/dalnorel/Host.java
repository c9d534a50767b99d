package com.dalnorel;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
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

    /** A server level with a fixed seed. */
    static Level level() {
        return new Level(false, 42);
    }

    /** The player right-clicks the block at pos holding the stack (null: what the hand already holds). */
    static InteractionResult use(Level level, BlockPos pos, Player player, ItemStack held) {
        if (held != null) player.m_21008_(InteractionHand.MAIN_HAND, held);
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, null);
    }
}
