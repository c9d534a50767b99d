/*
 * Implements a vial item that, when used on the server, gives a player two Palladium superpowers
 * named in its tag, and can also turn such a pair back into a vial. create writes the power ids,
 * variant names and family string into a new stack. The use handler reads those fields back and
 * checks them against the allow-lists before it adds both powers. It then logs the pair in the
 * player's persistent FSangDNAHybrids list. extractHybrid walks that log from newest to oldest, or
 * else scans the allow-lists, and rebuilds a vial through create and itemForFamily, with
 * failure-roll fields carried along by HybridFailure.copyResult.
 */
package com.dalnorel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.threetag.palladium.power.SuperpowerUtil;

import org.jetbrains.annotations.Nullable;

public final class HybridDNAItem extends Item {
    /**
     * Spider-side power ids, also used as the outer loop of the extraction fallback. Set.of has no
     * fixed iteration order, so which held pair the fallback finds first is not fixed either.
     */
    private static final Set<String> ALLOWED_ARACHNID_POWERS = Set.of(
            "fsang:spiderman",
            "fsang:spiderman_miles",
            "fsang:spiderman_kaine",
            "fsang:spiderman_miguel",
            "fsang:spiderman_jessica",
            "fsang:spiderman_silk");

    /**
     * Keys are the family names used in the PartnerFamily tag and in each half of a two-family
     * string such as Kryptonian-Atlantean. Arachnid is not a key here; isAllowedForFamily handles
     * it separately.
     */
    private static final Map<String, Set<String>> ALLOWED_PARTNER_POWERS = Map.ofEntries(
            Map.entry("Viltrumite", Set.of(
                    "fsang:viltrumite",
                    "fsang:viltrumite_human",
                    "fsang:viltrumite_thraxan",
                    "fsang:viltrumite_brute",
                    "fsang:viltrumite_scout")),
            Map.entry("Kryptonian", Set.of(
                    "fsang:kryptonian",
                    "fsang:kryptonian_cw",
                    "fsang:kryptonian_dceu",
                    "fsang:kryptonian_half",
                    "fsang:kryptonian_half_yj")),
            Map.entry("Amazonian", Set.of("fsang:amazon", "fsang:amazon2")),
            Map.entry("Asgardian", Set.of("fsang:asgardian", "fsang:asgardian2")),
            Map.entry("Atlantean", Set.of("fsang:atlantean", "fsang:atlantean_sea_changed")));

    /**
     * Display names used only by the extraction fallback, since logged entries carry their own
     * variant strings.
     */
    private static final Map<String, String> ARACHNID_NAMES = Map.of(
    		"fsang:spiderman", "Peter Parker",
    		"fsang:spiderman_miles", "Miles Morales",
    		"fsang:spiderman_kaine", "Kaine Parker",
    		"fsang:spiderman_miguel", "Miguel O'Hara",
    		"fsang:spiderman_jessica", "Jessica Drew",
    		"fsang:spiderman_silk", "Cindy Moon");

    /**
     * Values repeat across families (Warrior, Royal), so a variant name alone does not identify a
     * power id.
     */
    private static final Map<String, String> PARTNER_NAMES = Map.ofEntries(
            Map.entry("fsang:viltrumite", "Warrior"),
            Map.entry("fsang:viltrumite_human", "Human-Hybrid"),
            Map.entry("fsang:viltrumite_thraxan", "Thraxan-Hybrid"),
            Map.entry("fsang:viltrumite_brute", "Brute"),
            Map.entry("fsang:viltrumite_scout", "Scout"),
            Map.entry("fsang:kryptonian", "Adventures"),
            Map.entry("fsang:kryptonian_cw", "CW"),
            Map.entry("fsang:kryptonian_dceu", "DCEU"),
            Map.entry("fsang:kryptonian_half", "Tactile Telekinesis"),
            Map.entry("fsang:kryptonian_half_yj", "Young Justice"),
            Map.entry("fsang:amazon", "Demigod"),
            Map.entry("fsang:amazon2", "Warrior"),
            Map.entry("fsang:asgardian", "Royal"),
            Map.entry("fsang:asgardian2", "Gatekeeper"),
            Map.entry("fsang:atlantean", "Royal"),
            Map.entry("fsang:atlantean_sea_changed", "Sea-Changed"));

    public HybridDNAItem(Properties properties) { super(properties); }

    /**
     * Writes all five identity fields, then derives the display name from the family. For example,
     * Viltrumite-Kryptonian becomes "Viltrumite Kryptonian Hybrid DNA", while Atlantean becomes
     * "Arachnid Atlantean Hybrid DNA"; the gray suffix reads like " (Miles Morales +
     * Sea-Changed)". Failure fields are not written here; callers copy them onto the stack
     * afterwards.
     */
    public static ItemStack create(
            Item outputItem,
            String arachnidPower,
            String arachnidName,
            String partnerPower,
            String partnerName,
            String partnerFamily) {
        ItemStack stack = new ItemStack(outputItem);
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("ArachnidPower", arachnidPower);
        tag.m_128359_("ArachnidVariant", arachnidName);
        tag.m_128359_("PartnerPower", partnerPower);
        tag.m_128359_("PartnerVariant", partnerName);
        tag.m_128359_("PartnerFamily", partnerFamily);

        String hybridName = partnerFamily.contains("-")
                ? partnerFamily.replace('-', ' ') + " Hybrid DNA"
                : "Arachnid " + partnerFamily + " Hybrid DNA";

        stack.m_41714_(Component.m_237113_(hybridName)
                .m_7220_(Component.m_237113_(" (" + arachnidName + " + " + partnerName + ")").m_130940_(ChatFormatting.GRAY)));
        return stack;
    }

    /**
     * Returns a pass result, and consumes nothing, when the tag is missing, validation fails, or
     * the player already holds both powers. Otherwise the server adds the powers, logs them and
     * swaps one vial for an empty one.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return InteractionResultHolder.m_19100_(stack);

        String arachnid = tag.m_128461_("ArachnidPower");
        // A stack without PartnerFamily is read as Viltrumite and takes its partner id from the
        // ViltrumitePower key. A missing key reads as an empty string, which then fails
        // validation.
        String family = tag.m_128441_("PartnerFamily") ? tag.m_128461_("PartnerFamily") : "Viltrumite";
        String partner = tag.m_128441_("PartnerPower") ? tag.m_128461_("PartnerPower") : tag.m_128461_("ViltrumitePower");

        boolean valid;
        // For a two-family string, ArachnidPower holds the first family's power and PartnerPower
        // the second's. The split limit of 2 leaves any extra hyphen in the second part, so
        // "A-B-C" checks against family "B-C" and is rejected.
        if (family.contains("-")) {
            String[] families = family.split("-", 2);
            valid = isAllowedForFamily(families[0], arachnid) && isAllowedForFamily(families[1], partner);
        } else {
            valid = ALLOWED_ARACHNID_POWERS.contains(arachnid) && isAllowedForFamily(family, partner);
        }

        if (!valid) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // On the client, only the sided result below is returned; all power and inventory changes
        // happen on the server.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            ResourceLocation arachnidId = new ResourceLocation(arachnid);
            ResourceLocation partnerId = new ResourceLocation(partner);
            // The use is refused only when both powers are held; if just one is held, both are
            // added again and a new log entry is written.
            boolean alreadyHasBoth = SuperpowerUtil.hasSuperpower(serverPlayer, arachnidId)
                    && SuperpowerUtil.hasSuperpower(serverPlayer, partnerId);

            if (alreadyHasBoth) {
                serverPlayer.m_5661_(Component.m_237113_("You already have both hybrid power sets.")
                        .m_130940_(ChatFormatting.YELLOW), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            SuperpowerUtil.addSuperpower(serverPlayer, arachnidId);
            SuperpowerUtil.addSuperpower(serverPlayer, partnerId);
            String partnerVariant = tag.m_128441_("PartnerVariant") ? tag.m_128461_("PartnerVariant") : tag.m_128461_("ViltrumiteVariant");
            // The log entry is what extractHybrid looks up later, and the stack tag is passed so
            // that any failure roll travels with the entry.
            rememberHybrid(serverPlayer, arachnid, tag.m_128461_("ArachnidVariant"), partner, partnerVariant, family, tag);
            serverPlayer.m_5661_(Component.m_237113_("Hybrid DNA accepted: both power sets now coexist.")
                    .m_130940_(ChatFormatting.GREEN), true);

            // Players with the instant-build (creative) ability flag keep the vial and get no
            // empty vial.
            if (!serverPlayer.m_150110_().f_35937_) {
                stack.m_41774_(1);
                // If fsang:empty_vial is not registered, the vial is still used up but nothing is
                // returned. Otherwise the empty vial replaces the hand stack if that stack ran
                // out, else it goes into the inventory, else it is dropped.
                Item vial = ForgeRegistries.ITEMS.getValue(new ResourceLocation("fsang", "empty_vial"));
                if (vial != null) {
                    ItemStack emptyVial = new ItemStack(vial);
                    if (stack.m_41619_()) serverPlayer.m_21008_(hand, emptyVial);
                    else if (!serverPlayer.m_150109_().m_36054_(emptyVial)) serverPlayer.m_36176_(emptyVial, false);
                }
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private static void rememberHybrid(
            ServerPlayer player,
            String arachnidPower,
            String arachnidName,
            String partnerPower,
            String partnerName,
            String family,
            CompoundTag stackTag) {
        // Tag type 10 asks for a list of compounds. The list is put back after adding so the entry
        // is saved even when the list was newly created because the key was absent.
        ListTag hybrids = player.getPersistentData().m_128437_("FSangDNAHybrids", 10);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("ArachnidPower", arachnidPower);
        entry.m_128359_("ArachnidVariant", arachnidName);
        entry.m_128359_("PartnerPower", partnerPower);
        entry.m_128359_("PartnerVariant", partnerName);
        entry.m_128359_("PartnerFamily", family);
        HybridFailure.copyResult(stackTag, entry);
        hybrids.add(entry);
        player.getPersistentData().m_128365_("FSangDNAHybrids", hybrids);
    }

    /**
     * Returns the empty stack when no pair is found. Entries are scanned from last to first, so
     * the most recently injected pair that is still fully held wins. Entries whose powers are no
     * longer both present stay in the log. Scanning backwards also keeps the index valid after
     * remove(i).
     */
    public static ItemStack extractHybrid(ServerPlayer player) {
        ListTag hybrids = player.getPersistentData().m_128437_("FSangDNAHybrids", 10);
        for (int i = hybrids.size() - 1; i >= 0; i--) {
            CompoundTag entry = hybrids.m_128728_(i);
            String arachnid = entry.m_128461_("ArachnidPower");
            String partner = entry.m_128461_("PartnerPower");
            ResourceLocation arachnidId = new ResourceLocation(arachnid);
            ResourceLocation partnerId = new ResourceLocation(partner);
            if (SuperpowerUtil.hasSuperpower(player, arachnidId)
                    && SuperpowerUtil.hasSuperpower(player, partnerId)) {
                SuperpowerUtil.removeSuperpower(player, arachnidId);
                SuperpowerUtil.removeSuperpower(player, partnerId);
                hybrids.remove(i);
                player.getPersistentData().m_128365_("FSangDNAHybrids", hybrids);
                ItemStack extracted = create(itemForFamily(entry.m_128461_("PartnerFamily")),
                        arachnid, entry.m_128461_("ArachnidVariant"),
                        partner, entry.m_128461_("PartnerVariant"), entry.m_128461_("PartnerFamily"));
                // Copying after create means the extracted vial shows the same roll result it had
                // when injected.
                HybridFailure.copyResult(entry, extracted.m_41784_());
                return extracted;
            }
        }

        // No recorded hybrid matched; fall back to any allowed arachnid and partner pair the player has.
        for (String arachnid : ALLOWED_ARACHNID_POWERS) {
            // This path builds only Arachnid-plus-partner vials. It has no failure fields and
            // leaves the log untouched.
            ResourceLocation arachnidId = new ResourceLocation(arachnid);
            if (!SuperpowerUtil.hasSuperpower(player, arachnidId)) continue;
            for (Map.Entry<String, Set<String>> familyEntry : ALLOWED_PARTNER_POWERS.entrySet()) {
                for (String partner : familyEntry.getValue()) {
                    ResourceLocation partnerId = new ResourceLocation(partner);
                    if (SuperpowerUtil.hasSuperpower(player, partnerId)) {
                        SuperpowerUtil.removeSuperpower(player, arachnidId);
                        SuperpowerUtil.removeSuperpower(player, partnerId);
                        return create(itemForFamily(familyEntry.getKey()), arachnid,
                                ARACHNID_NAMES.get(arachnid), partner, PARTNER_NAMES.get(partner),
                                familyEntry.getKey());
                    }
                }
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Viltrumite, an empty string and any unlisted family all fall to the arachnid-viltrumite
     * item.
     */
    private static Item itemForFamily(String family) {
        return switch (family) {
            case "Kryptonian" -> DalnoRel.ARACHNID_KRYPTONIAN_HYBRID_DNA.get();
            case "Amazonian" -> DalnoRel.ARACHNID_AMAZONIAN_HYBRID_DNA.get();
            case "Asgardian" -> DalnoRel.ARACHNID_ASGARDIAN_HYBRID_DNA.get();
            case "Atlantean" -> DalnoRel.ARACHNID_ATLANTEAN_HYBRID_DNA.get();
            case "Viltrumite-Kryptonian" -> DalnoRel.VILTRUMITE_KRYPTONIAN_HYBRID_DNA.get();
            case "Viltrumite-Amazonian" -> DalnoRel.VILTRUMITE_AMAZONIAN_HYBRID_DNA.get();
            case "Kryptonian-Amazonian" -> DalnoRel.KRYPTONIAN_AMAZONIAN_HYBRID_DNA.get();
            case "Viltrumite-Asgardian" -> DalnoRel.VILTRUMITE_ASGARDIAN_HYBRID_DNA.get();
            case "Kryptonian-Asgardian" -> DalnoRel.KRYPTONIAN_ASGARDIAN_HYBRID_DNA.get();
            case "Amazonian-Asgardian" -> DalnoRel.AMAZONIAN_ASGARDIAN_HYBRID_DNA.get();
            case "Viltrumite-Atlantean" -> DalnoRel.VILTRUMITE_ATLANTEAN_HYBRID_DNA.get();
            case "Kryptonian-Atlantean" -> DalnoRel.KRYPTONIAN_ATLANTEAN_HYBRID_DNA.get();
            case "Amazonian-Atlantean" -> DalnoRel.AMAZONIAN_ATLANTEAN_HYBRID_DNA.get();
            case "Asgardian-Atlantean" -> DalnoRel.ASGARDIAN_ATLANTEAN_HYBRID_DNA.get();
            default -> DalnoRel.ARACHNID_VILTRUMITE_HYBRID_DNA.get();
        };
    }

    /**
     * "Arachnid" stands for the spider allow-list. Any other name must be a key of
     * ALLOWED_PARTNER_POWERS, so an unknown family returns false instead of hitting a null set.
     */
    private static boolean isAllowedForFamily(String family, String power) {
        return family.equals("Arachnid")
                ? ALLOWED_ARACHNID_POWERS.contains(power)
                : ALLOWED_PARTNER_POWERS.containsKey(family) && ALLOWED_PARTNER_POWERS.get(family).contains(power);
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            @Nullable Level level,
            List<Component> tooltip,
            TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            String family = tag.m_128441_("PartnerFamily")
                    ? tag.m_128461_("PartnerFamily")
                    : "Viltrumite";
            String partner = tag.m_128441_("PartnerVariant")
                    ? tag.m_128461_("PartnerVariant")
                    : tag.m_128461_("ViltrumiteVariant");
            // In a two-family vial, the first family is labelled with ArachnidVariant, because
            // that field holds the first half.
            if (family.contains("-")) {
                String[] families = family.split("-", 2);
                tooltip.add(Component.m_237113_(
                                families[0] + ": " + tag.m_128461_("ArachnidVariant"))
                        .m_130940_(ChatFormatting.AQUA));
                tooltip.add(Component.m_237113_(families[1] + ": " + partner)
                        .m_130940_(ChatFormatting.GOLD));
                tooltip.add(Component.m_237113_("Passive stats stack; active moves remain separate")
                        .m_130940_(ChatFormatting.DARK_GRAY));
            } else {
                tooltip.add(Component.m_237113_(
                                "Arachnid: " + tag.m_128461_("ArachnidVariant"))
                        .m_130940_(ChatFormatting.AQUA));
                tooltip.add(Component.m_237113_(family + ": " + partner)
                        .m_130940_(ChatFormatting.GOLD));
                tooltip.add(Component.m_237113_("Injects both as independent power sets")
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }

            if (tag.m_128441_("FailureChance")) {
                tooltip.add(Component.m_237113_(
                        "Failure chance: " + tag.m_128451_("FailureChance") + "%")
                        .m_130940_(ChatFormatting.YELLOW));
                // Failed is already stored by the roll but is shown only once Analyzed is true.
                if (!tag.m_128471_("Analyzed")) {
                    tooltip.add(Component.m_237113_("Result: Not analyzed")
                            .m_130940_(ChatFormatting.GRAY));
                } else if (tag.m_128471_("Failed")) {
                    tooltip.add(Component.m_237113_("Result: FAILED")
                            .m_130940_(ChatFormatting.RED));
                    tooltip.add(Component.m_237113_(
                                    "Affected: " + String.join(", ", HybridFailure.affected(stack)))
                            .m_130940_(ChatFormatting.RED));
                } else {
                    tooltip.add(Component.m_237113_("Result: SUCCESSFUL — full potential")
                            .m_130940_(ChatFormatting.GREEN));
                }
            }
        }
        super.m_7373_(stack, level, tooltip, flag);
    }
}
