/*
 * Checks hybrid DNA items on a player. Using one grants both powers and appends a record to the
 * player's FSangDNAHybrids list, and an empty vial turns a record back into an item. Each tenth
 * server tick turns recorded failure penalties into attribute changes, and ticks also sum flight
 * abilities into flight speed. HybridFailure's roll and copy are tested directly. Records and
 * penalties live in player persistent data between calls, and each test makes its own level and
 * players.
 */
package com.dalnorel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.threetag.palladium.power.PowerManager;
import net.threetag.palladium.power.SuperpowerUtil;
import net.threetag.palladium.power.ability.AbilityInstance;

class HybridTest {
    /**
     * Keys for finding each side's power holder when abilities are added by hand.
     */
    private static final ResourceLocation VILTRUMITE = new ResourceLocation("fsang:viltrumite");
    private static final ResourceLocation KRYPTONIAN = new ResourceLocation("fsang:kryptonian");

    /**
     * Forced-fail Viltrumite-Kryptonian hybrid; the vial test compares an extracted stack's tag
     * with a fresh call's, so every call must give the same tag.
     */
    private static ItemStack viltrumiteKryptonian() {
        ItemStack stack = HybridDNAItem.create(Host.item("viltrumite_kryptonian_hybrid_dna"), "fsang:viltrumite", "Warrior", "fsang:kryptonian", "Adventures", "Viltrumite-Kryptonian");
        HybridFailure.roll(stack, "Viltrumite-Kryptonian", new RandomSource(7), true);
        return stack;
    }

    private static InteractionResult use(Level level, ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // Calls the item's own use with the stack in the main hand, with no block involved.
        return stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).getResult();
    }

    private static boolean has(ServerPlayer player, String power) {
        return SuperpowerUtil.hasSuperpower(player, new ResourceLocation(power));
    }

    private static List<String> lines(List<? extends Component> components) {
        return components.stream().map(Component::getString).toList();
    }

    /**
     * Using a hybrid grants both powers, records it and trades one item for an empty vial; every
     * branch below runs on the same stack.
     */
    @Test
    void usingAHybridGrantsBothPowersRecordsItAndSpendsOneForAVial() {
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        ItemStack hybrid = viltrumiteKryptonian().m_255036_(2);
        assertEquals(InteractionResult.CONSUME, use(level, player, hybrid));
        assertTrue(has(player, "fsang:viltrumite") && has(player, "fsang:kryptonian"));
        // The record is the first compound in FSangDNAHybrids and copies the tag's five identity
        // strings, its penalties and its Failed flag.
        CompoundTag record = player.getPersistentData().m_128437_("FSangDNAHybrids", 10).m_128728_(0);
        assertEquals(List.of("fsang:viltrumite", "Warrior", "fsang:kryptonian", "Adventures", "Viltrumite-Kryptonian"),
                List.of(record.m_128461_("ArachnidPower"), record.m_128461_("ArachnidVariant"), record.m_128461_("PartnerPower"), record.m_128461_("PartnerVariant"), record.m_128461_("PartnerFamily")));
        assertEquals(hybrid.m_41783_().m_128469_("FailurePenalties"), record.m_128469_("FailurePenalties"));
        assertTrue(record.m_128471_("Failed"));
        assertEquals(ChatFormatting.GREEN, ((MutableComponent) player.messages.get(0)).getStyle());
        assertEquals(1, hybrid.getCount());
        // The vial lands in the first inventory slot while the stack goes from 2 to 1.
        assertEquals("1 fsang:empty_vial", player.m_150109_().items.get(0).toString());
        // A second use with both powers already held gets PASS and a yellow message; the count
        // stays at 1 and no second record is added.
        assertEquals(InteractionResult.PASS, use(level, player, hybrid));
        assertEquals(1, hybrid.getCount(), "both powers held: the stack is kept");
        assertEquals(ChatFormatting.YELLOW, ((MutableComponent) player.messages.get(1)).getStyle());
        assertEquals(1, player.getPersistentData().m_128437_("FSangDNAHybrids", 10).size());
        // A fresh instabuild player uses the same last item: it is not spent and no vial arrives.
        ServerPlayer creative = new ServerPlayer(level);
        creative.m_150110_().f_35937_ = true;
        use(level, creative, hybrid);
        assertEquals(1, hybrid.getCount(), "instabuild spends nothing");
        assertTrue(creative.m_150109_().items.get(0).m_41619_());
    }

    /**
     * Each case gives the arachnid-side power, the partner power and the family. A grant happens
     * only when both powers are on the allow lists for that family and in that order. Viltrumite
     * may lead only for Viltrumite-Atlantean, swapping a pair fails, amazon does not fit
     * Kryptonian, and Martian allows nothing.
     */
    @Test
    void theAllowListsDecideWhatAStackMayGrant() {
        Map<List<String>, Boolean> cases = Map.of(
                List.of("fsang:spiderman", "fsang:kryptonian_cw", "Kryptonian"), true,
                List.of("fsang:viltrumite", "fsang:kryptonian_cw", "Kryptonian"), false,
                List.of("fsang:spiderman_silk", "fsang:amazon", "Kryptonian"), false,
                List.of("fsang:viltrumite_scout", "fsang:atlantean", "Viltrumite-Atlantean"), true,
                List.of("fsang:atlantean", "fsang:viltrumite_scout", "Viltrumite-Atlantean"), false,
                List.of("fsang:viltrumite_scout", "fsang:kryptonian", "Viltrumite-Atlantean"), false,
                List.of("fsang:spiderman", "fsang:amazon", "Martian"), false);
        cases.forEach((powers, allowed) -> {
            Level level = Host.level();
            ServerPlayer player = new ServerPlayer(level);
            // Every case uses the same arachnid_kryptonian item, so only the tag strings decide
            // the outcome.
            use(level, player, HybridDNAItem.create(Host.item("arachnid_kryptonian_hybrid_dna"), powers.get(0), "A", powers.get(1), "B", powers.get(2)));
            assertEquals(allowed, has(player, powers.get(0)) && has(player, powers.get(1)), powers.toString());
        });
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        ItemStack legacy = Host.stack("arachnid_viltrumite_hybrid_dna");
        assertEquals(InteractionResult.PASS, use(level, player, legacy), "no tag");
        // Only two keys are set: no PartnerPower and no PartnerFamily.
        legacy.m_41784_().m_128359_("ArachnidPower", "fsang:spiderman_miles");
        legacy.m_41784_().m_128359_("ViltrumitePower", "fsang:viltrumite_brute");
        use(level, player, legacy);
        assertTrue(has(player, "fsang:viltrumite_brute"), "no family reads as Viltrumite, ViltrumitePower as the partner");
    }

    /**
     * Tooltip lines run: arachnid-side family and variant, partner family and variant, a line on
     * how the two sets combine, the failure chance, then the result, with an Affected line added
     * for an analyzed failure.
     */
    @Test
    void tooltipShowsTheFamiliesThenTheChanceAndTheAnalyzedResult() {
        ItemStack single = HybridDNAItem.create(Host.item("arachnid_kryptonian_hybrid_dna"), "fsang:spiderman", "Peter Parker", "fsang:kryptonian_cw", "CW", "Kryptonian");
        // A single-family Kryptonian partner gets the independent-sets line, and before analysis
        // the result reads Not analyzed whatever the roll gave.
        HybridFailure.roll(single, "Kryptonian", new RandomSource(1), false);
        List<Component> tooltip = new ArrayList<>();
        single.m_41720_().m_7373_(single, null, tooltip, null);
        assertEquals(List.of("Arachnid: Peter Parker", "Kryptonian: CW", "Injects both as independent power sets", "Failure chance: 88%", "Result: Not analyzed"), lines(tooltip));
        ItemStack hybrid = viltrumiteKryptonian();
        CompoundTag penalties = new CompoundTag();
        penalties.m_128405_("Durability", 2);
        penalties.m_128405_("Flight", 1);
        penalties.m_128405_("Speed", 3);
        // Penalties go in as Durability, Flight, Speed but are listed as Flight, Speed,
        // Durability, so insertion order does not set the listed order.
        hybrid.m_41783_().m_128365_("FailurePenalties", penalties);
        hybrid.m_41783_().m_128379_("Analyzed", true);
        tooltip.clear();
        hybrid.m_41720_().m_7373_(hybrid, null, tooltip, null);
        assertEquals(List.of("Viltrumite: Warrior", "Kryptonian: Adventures", "Passive stats stack; active moves remain separate", "Failure chance: 99%",
                "Result: FAILED", "Affected: Flight, Speed, Durability"), lines(tooltip));
        // Clearing only Failed flips the result line while Analyzed stays set.
        hybrid.m_41783_().m_128379_("Failed", false);
        tooltip.clear();
        hybrid.m_41720_().m_7373_(hybrid, null, tooltip, null);
        assertEquals("Result: SUCCESSFUL — full potential", lines(tooltip).get(4));
    }

    /**
     * Three hybrids are used, then the Atlantean power is taken away. The newest record is no
     * longer fully held, so the vial skips it and takes the Amazonian one.
     */
    @Test
    void anEmptyVialExtractsTheNewestRecordStillHeldElseAnyAllowedPair() {
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        use(level, player, viltrumiteKryptonian());
        use(level, player, HybridDNAItem.create(Host.item("arachnid_amazonian_hybrid_dna"), "fsang:spiderman_miles", "Miles Morales", "fsang:amazon", "Demigod", "Amazonian"));
        use(level, player, HybridDNAItem.create(Host.item("arachnid_atlantean_hybrid_dna"), "fsang:spiderman_silk", "Cindy Moon", "fsang:atlantean", "Royal", "Atlantean"));
        SuperpowerUtil.removeSuperpower(player, new ResourceLocation("fsang:atlantean"));
        ItemStack vials = new ItemStack(Host.item("fsang:empty_vial"), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, vials);
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
        // post returns true because the handler cancels the event with SUCCESS; one of the two
        // vials becomes the extracted hybrid.
        assertTrue(MinecraftForge.EVENT_BUS.post(event));
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        assertEquals(1, vials.getCount());
        assertEquals("1 fsang_dna_combination:arachnid_amazonian_hybrid_dna", player.m_150109_().items.get(0).toString());
        // Extraction removes both powers of that record and drops it from the list, leaving the
        // other two in their order.
        assertFalse(has(player, "fsang:spiderman_miles") || has(player, "fsang:amazon"));
        ListTag records = player.getPersistentData().m_128437_("FSangDNAHybrids", 10);
        assertEquals(List.of("Viltrumite-Kryptonian", "Atlantean"), List.of(records.m_128728_(0).m_128461_("PartnerFamily"), records.m_128728_(1).m_128461_("PartnerFamily")));

        // The newest record, Atlantean, is still not held, so this extraction takes
        // Viltrumite-Kryptonian and turns the last vial into the hybrid in the hand.
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
        ItemStack extracted = player.m_21120_(InteractionHand.MAIN_HAND);
        assertEquals("1 fsang_dna_combination:viltrumite_kryptonian_hybrid_dna", extracted.toString(), "the last vial becomes the hybrid");
        // Extraction restores the full tag, failure roll included, equal to a freshly built stack.
        assertEquals(viltrumiteKryptonian().m_41783_(), extracted.m_41783_());
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)), "not a vial");

        // The only record left is Atlantean, whose partner is gone, and spiderman_silk is the only
        // power still held, so a fresh vial finds nothing and is kept.
        player.m_21008_(InteractionHand.MAIN_HAND, vials = Host.stack("fsang:empty_vial"));
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)), "nothing to extract");
        assertEquals(1, vials.getCount());
        // With asgardian2 added, silk plus asgardian2 becomes an allowed pair with no record
        // behind it, so the tooltip's variant names come from the power ids.
        SuperpowerUtil.addSuperpower(player, new ResourceLocation("fsang:asgardian2"));
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
        List<Component> tooltip = new ArrayList<>();
        player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7373_(player.m_21120_(InteractionHand.MAIN_HAND), null, tooltip, null);
        assertEquals(List.of("Arachnid: Cindy Moon", "Asgardian: Gatekeeper"), lines(tooltip).subList(0, 2), "no record held: any allowed pair");
    }

    /**
     * Penalties from both records add up per stat: Strength 3 + 4 = 7, Durability 2 + 0 = 2.
     */
    @Test
    void failurePenaltiesScaleTheStatsEveryTenthTickWithinTheirCaps() {
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        ListTag records = new ListTag();
        for (int[] levels : new int[][] { { 3, 2 }, { 4, 0 } }) {
            CompoundTag penalties = new CompoundTag();
            penalties.m_128405_("Strength", levels[0]);
            penalties.m_128405_("Durability", levels[1]);
            CompoundTag record = new CompoundTag();
            record.m_128365_("FailurePenalties", penalties);
            records.add(record);
        }
        player.getPersistentData().m_128365_("FSangDNAHybrids", records);
        for (int i = 0; i < 9; i++) level.tick();
        assertEquals(2.0, player.m_21051_(Attributes.f_22281_).getValue(), 1e-9, "not yet the tenth tick");
        level.tick();
        // 7 x 0.07 = 0.49 is capped at 0.42, leaving 2.0 x 0.58 = 1.16.
        assertEquals(2.0 * (1 - 0.42), player.m_21051_(Attributes.f_22281_).getValue(), 1e-9, "7 x 0.07 is capped at 0.42");
        // Durability 2 takes 12% off max health: 20 x 0.88 = 17.6.
        assertEquals(20 * (1 - 0.12), player.m_21233_(), 1e-5);
        assertEquals(player.m_21233_(), player.m_21223_(), "health comes down to the new max");
        // This third attribute has no penalty key in either record and stays at 0.7.
        assertEquals(0.7, player.m_21051_(Attributes.f_22279_).getValue(), 1e-9, "zero levels leave no modifier");
        // Emptying the list stored above is expected to lift the penalties by the next tenth tick,
        // bringing max health back to 20.
        records.clear();
        for (int i = 0; i < 10; i++) level.tick();
        assertEquals(20.0, player.m_21233_(), 1e-9);
    }

    /**
     * After the grant, abilities are put straight into each power holder. The expected 0.5 matches
     * the two enabled numeric flight amounts, 0.3 + 0.2, leaving out the disabled flight3, the
     * boost, the text amount "fast" and the 4.0 tier modifier.
     */
    @Test
    void flightStackingSumsTheEnabledFlightAbilitiesOfAViltrumiteKryptonian() {
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        use(level, player, viltrumiteKryptonian());
        var holders = PowerManager.getPowerHandler(player).orElseThrow().getPowerHolders();
        holders.get(VILTRUMITE).getAbilities().putAll(Map.of("viltrumite_flight", new AbilityInstance(true, Map.of("amount", 0.3)),
                "viltrumite_flight3", new AbilityInstance(false, Map.of("amount", 1.0)), "viltrumite_flight_boost", new AbilityInstance(true, Map.of("amount", 1.0))));
        holders.get(KRYPTONIAN).getAbilities().putAll(Map.of("kryptonian_flight5", new AbilityInstance(true, Map.of("amount", 0.2)),
                "kryptonian_flight2", new AbilityInstance(true, Map.of("amount", "fast"))));
        Attribute flightSpeed = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("palladium", "flight_speed"));
        player.m_21051_(flightSpeed).m_22118_(new AttributeModifier(UUID.fromString("f83694c6-b8a2-4879-b4fe-3fca058080f7"), "tier", 4.0, AttributeModifier.Operation.ADDITION));
        level.tick();
        assertEquals(0.5, player.m_21051_(flightSpeed).getValue(), 1e-9);
        level.tick();
        assertEquals(0.5, player.m_21051_(flightSpeed).getValue(), 1e-9, "the bonus is replaced, not stacked");
        // With the record list replaced by an empty one, the next tick leaves flight speed at 0.0.
        player.getPersistentData().m_128365_("FSangDNAHybrids", new ListTag());
        level.tick();
        assertEquals(0.0, player.m_21051_(flightSpeed).getValue(), 1e-9);
    }

    /**
     * 1000 unforced Amazonian rolls from one RandomSource. Each must store chance 60 and set
     * Failed exactly when some stat is affected. Speed and Durability must be 0, 2 or 3, and
     * Strength at most 1.
     */
    @Test
    void rollFailsAtTheProfileChanceAndAFailureAlwaysPenalisesAStat() {
        RandomSource random = new RandomSource(3);
        int failed = 0;
        int minor = 0;
        for (int i = 0; i < 1000; i++) {
            ItemStack stack = Host.stack("arachnid_amazonian_hybrid_dna");
            HybridFailure.roll(stack, "Amazonian", random, false);
            CompoundTag tag = stack.m_41783_();
            assertEquals(60, tag.m_128451_("FailureChance"));
            assertEquals(tag.m_128471_("Failed"), !HybridFailure.affected(stack).isEmpty());
            CompoundTag penalties = tag.m_128469_("FailurePenalties");
            assertTrue(List.of(0, 2, 3).containsAll(List.of(penalties.m_128451_("Speed"), penalties.m_128451_("Durability"))) && penalties.m_128451_("Strength") <= 1);
            assertTrue(List.of("Speed", "Durability", "Strength").containsAll(HybridFailure.affected(stack)));
            if (tag.m_128471_("Failed")) failed++;
            minor += penalties.m_128451_("Strength");
        }
        // 60% of 1000 is 600; the band from 550 to 650 leaves room for chance.
        assertTrue(failed > 550 && failed < 650, "about 60% fail: " + failed);
        // Strength is at most 1 per roll, so its sum counts the failures that hit it; 38% of them
        // falls inside 0.28 to 0.48 of the failures.
        assertTrue(minor > 0.28 * failed && minor < 0.48 * failed, "a failure hits the minor stat 38% of the time: " + minor);
        ItemStack forced = Host.stack("arachnid_atlantean_hybrid_dna");
        // An unknown family gets chance 50, and its forced failure affects only Durability and
        // Strength.
        HybridFailure.roll(forced, "Unknown", new RandomSource(3), true);
        assertEquals(50, forced.m_41783_().m_128451_("FailureChance"));
        assertTrue(forced.m_41783_().m_128471_("Failed") && List.of("Durability", "Strength").containsAll(HybridFailure.affected(forced)));
    }

    /**
     * copyResult carries Failed and FailurePenalties over, keeps keys the destination already had,
     * and copies the penalties deeply.
     */
    @Test
    void copyResultCopiesDeeplyAndLeavesAbsentKeys() {
        CompoundTag penalties = new CompoundTag();
        penalties.m_128405_("Speed", 2);
        CompoundTag source = new CompoundTag();
        source.m_128379_("Failed", true);
        source.m_128365_("FailurePenalties", penalties);
        CompoundTag destination = new CompoundTag();
        destination.m_128379_("Analyzed", true);
        HybridFailure.copyResult(source, destination);
        // A change to the source penalties after copying must not reach the destination.
        penalties.m_128405_("Flight", 3);
        assertTrue(destination.m_128471_("Failed") && destination.m_128471_("Analyzed"));
        assertEquals(2, destination.m_128469_("FailurePenalties").m_128451_("Speed"));
        assertFalse(destination.m_128469_("FailurePenalties").m_128441_("Flight"), "a deep copy");
    }
}
