/*
 * Turns the failure penalties stored on a server player's hybrid entries into percentage
 * reductions of several attributes. Every tenth qualifying pass, onPlayerTick sums the Flight,
 * Strength, Speed and Durability levels across all entries. It then calls apply once per
 * attribute, and apply swaps that attribute's fixed-id modifier for one sized from the sum.
 * Durability drives two modifiers, and health is clamped afterwards because one of them can lower
 * the maximum.
 */
package com.dalnorel;

import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class HybridFailureEvents {
   /**
    * Fixed ids let each pass remove the modifier it added earlier instead of stacking another.
    */
   private static final Map<String, UUID> IDS = Map.of("Flight", UUID.fromString("07b46858-d541-4581-af9b-d3e88b78cfe1"), "Strength", UUID.fromString("24ef5681-a879-4786-9fc0-b9417f94e190"), "Speed", UUID.fromString("33ddf3d4-f30b-4f43-89ce-7f19d308296b"), "DurabilityHealth", UUID.fromString("72247222-5990-4208-99d2-5ba9dce20f96"), "DurabilityArmor", UUID.fromString("923fbef3-7fa8-4699-b0bc-7d58c9f2f4df"));

   private HybridFailureEvents() {
   }

   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      // Acts once per tick, at the end phase, and only for a server-side player.
      if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_ && event.player instanceof ServerPlayer player) {
         // Recomputes only when this counter is a multiple of 10.
         if (player.f_19797_ % 10 == 0) {
            int flight = 0;
            int strength = 0;
            int speed = 0;
            int durability = 0;
            ListTag hybrids = player.getPersistentData().m_128437_("FSangDNAHybrids", 10);

            for (int i = 0; i < hybrids.size(); i++) {
               CompoundTag penalties = hybrids.m_128728_(i).m_128469_("FailurePenalties");
               flight += penalties.m_128451_("Flight");
               strength += penalties.m_128451_("Strength");
               speed += penalties.m_128451_("Speed");
               durability += penalties.m_128451_("Durability");
            }

            Attribute flightAttribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("palladium", "flight_speed"));
            apply(player, flightAttribute, IDS.get("Flight"), flight, 0.1, 0.6, "Hybrid flight defect");
            apply(player, Attributes.f_22281_, IDS.get("Strength"), strength, 0.07, 0.42, "Hybrid strength defect");
            apply(player, Attributes.f_22279_, IDS.get("Speed"), speed, 0.05, 0.3, "Hybrid speed defect");
            apply(player, Attributes.f_22276_, IDS.get("DurabilityHealth"), durability, 0.06, 0.36, "Hybrid durability defect");
            apply(player, Attributes.f_22284_, IDS.get("DurabilityArmor"), durability, 0.08, 0.48, "Hybrid armor defect");
            // Lowered max health must not leave current health above it
            if (player.m_21223_() > player.m_21233_()) {
               player.m_21153_(player.m_21233_());
            }
         }
      }
   }

   /**
    * Removes the modifier under id and re-adds it only when levels is positive, so a sum that
    * drops to zero clears the penalty. The amount is levels times perLevel, capped at cap, applied
    * as MULTIPLY_TOTAL. With perLevel 0.1 and cap 0.6, 3 levels give -0.3, scaling the final value
    * to 70%, while 8 levels reach 0.8 and are capped to -0.6. A null attribute or attribute
    * instance makes this a no-op.
    */
   private static void apply(ServerPlayer player, Attribute attribute, UUID id, int levels, double perLevel, double cap, String name) {
      if (attribute != null) {
         AttributeInstance instance = player.m_21051_(attribute);
         if (instance != null) {
            instance.m_22120_(id);
            if (levels > 0) {
               instance.m_22118_(new AttributeModifier(id, name, -Math.min(cap, levels * perLevel), AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
         }
      }
   }
}
