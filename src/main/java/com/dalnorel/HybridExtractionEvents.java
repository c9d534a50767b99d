/*
 * Lets a server-side right-click with an empty fsang vial draw the player's most recent held
 * hybrid pair back out as a filled DNA vial, using HybridDNAItem.extractHybrid.
 */
package com.dalnorel;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "fsang_dna_combination", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HybridExtractionEvents {
    /**
     * Runs at highest priority. If a pair is extracted, the event is cancelled with a success
     * result; if nothing is extracted, the event continues unchanged.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        Item emptyVial = ForgeRegistries.ITEMS.getValue(new ResourceLocation("fsang", "empty_vial"));
        ItemStack held = event.getItemStack();
        if (emptyVial == null || !held.m_150930_(emptyVial)) {
            return;
        }

        ItemStack extracted = HybridDNAItem.extractHybrid(player);
        if (extracted.m_41619_()) {
            return;
        }

        // One empty vial is used up. The result fills the hand if that stack emptied, else goes
        // into the inventory, else is dropped.
        held.m_41774_(1);
        if (held.m_41619_()) {
            player.m_21008_(event.getHand(), extracted);
        } else if (!player.m_150109_().m_36054_(extracted)) {
            player.m_36176_(extracted, false);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
