/*
 * For a player whose hybrid entry has the Viltrumite-Kryptonian family, replaces the per-tier
 * flight-speed modifiers with one additive bonus. The bonus equals the summed amounts of the
 * enabled flight abilities of both powers named in that entry. Each server-side end-of-tick pass
 * first drops the previous bonus and then calls findViltrumiteKryptonianHybrid to pick the entry.
 * It next looks up both power holders by the ids stored there and lets enabledFlightAmount total
 * each holder.
 */
package com.dalnorel;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.power.PowerManager;
import net.threetag.palladium.power.ability.AbilityInstance;

public final class HybridFlightStackingEvents {
   private static final UUID HYBRID_FLIGHT_BONUS = UUID.fromString("1ee49591-21ce-4bd5-8a65-9e451c142fc8");
   private static final List<UUID> FSANG_FLIGHT_TIER_UUIDS = List.of(UUID.fromString("f83694c6-b8a2-4879-b4fe-3fca058080f7"), UUID.fromString("772c3230-e2d2-4c9a-8677-b3d54a27c0de"), UUID.fromString("7cfa9c2e-86d0-4e02-bde1-e9974be1ec14"), UUID.fromString("f1096b09-0ee8-49e2-9f72-312d05852d67"), UUID.fromString("9a494254-7df4-4a6b-bbbb-23322922e86d"));

   private HybridFlightStackingEvents() {
   }

   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_ && event.player instanceof ServerPlayer player) {
         Attribute flightSpeed = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("palladium", "flight_speed"));
         if (flightSpeed == null) {
            return;
         }

         AttributeInstance attribute = player.m_21051_(flightSpeed);
         if (attribute == null) {
            return;
         }

         // Cleared before the other checks so the bonus vanishes once the entry or either power is
         // gone. Clearing first also means re-adding below never meets a modifier with the same
         // id.
         attribute.m_22120_(HYBRID_FLIGHT_BONUS);
         CompoundTag hybrid = findViltrumiteKryptonianHybrid(player);
         if (hybrid == null) {
            return;
         }

         ResourceLocation viltrumiteId = new ResourceLocation(hybrid.m_128461_("ArachnidPower"));
         ResourceLocation kryptonianId = new ResourceLocation(hybrid.m_128461_("PartnerPower"));
         PowerManager.getPowerHandler(player).ifPresent(handler -> {
            IPowerHolder viltrumite = handler.getPowerHolders().get(viltrumiteId);
            IPowerHolder kryptonian = handler.getPowerHolders().get(kryptonianId);
            // If either power is missing, the tier modifiers are left untouched and no bonus is
            // added.
            if (viltrumite != null && kryptonian != null) {
               // For example, flight amounts of 0.2 and 0.3 give a desired total of 0.5.
               double desiredTotal = enabledFlightAmount(viltrumite) + enabledFlightAmount(kryptonian);

               // Replace the per-tier flight modifiers with one combined bonus
               for (UUID tierId : FSANG_FLIGHT_TIER_UUIDS) {
                  attribute.m_22120_(tierId);
               }

               // A total at or below this threshold, including zero, adds no bonus while the tier
               // modifiers stay removed.
               if (desiredTotal > 1.0E-5) {
                  attribute.m_22118_(new AttributeModifier(HYBRID_FLIGHT_BONUS, "FSang DNA combined flight speed", desiredTotal, AttributeModifier.Operation.ADDITION));
               }
            }
         });
      }
   }

   /**
    * Sums the amount property of every enabled ability whose key ends in _flight, optionally
    * followed by one digit from 2 to 5. So a_flight and a_flight4 count, while a_flight1 and
    * a_flight6 do not. An amount that is not a Number is skipped.
    */
   private static double enabledFlightAmount(IPowerHolder holder) {
      double total = 0.0;

      for (Map.Entry<String, AbilityInstance> entry : holder.getAbilities().entrySet()) {
         if (entry.getKey().matches(".*_flight[2-5]?") && entry.getValue().isEnabled()) {
            Object amount = entry.getValue().getPropertyByName("amount");
            if (amount instanceof Number number) {
               total += number.doubleValue();
            }
         }
      }

      return total;
   }

   private static CompoundTag findViltrumiteKryptonianHybrid(ServerPlayer player) {
      ListTag hybrids = player.getPersistentData().m_128437_("FSangDNAHybrids", 10);

      // Walks the list from its end, so when several entries share this family the last one wins.
      // No match yields null.
      for (int i = hybrids.size() - 1; i >= 0; i--) {
         CompoundTag entry = hybrids.m_128728_(i);
         if (entry.m_128461_("PartnerFamily").equals("Viltrumite-Kryptonian")) {
            return entry;
         }
      }

      return null;
   }
}
