/*
 * Rolls, stores and reads a failure result on DNA vial stacks. A static table of per-family
 * profiles drives roll, which writes the chance, outcome and per-stat penalty levels into the
 * stack tag. affected reads the penalties back for tooltips. copyResult moves the same keys
 * between a stack tag and a log entry so the result survives injection and extraction.
 */
package com.dalnorel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class HybridFailure {
    /**
     * chance is a percentage compared with a draw from 0 to 99. Major stats can take penalty level
     * 2 or 3, minor stats level 1.
     */
    public record Profile(int chance, List<String> major, List<String> minor) {
    }

    /**
     * Keyed by the exact family string stored in PartnerFamily and filled once by the static block
     * below.
     */
    private static final Map<String, Profile> PROFILES = new LinkedHashMap<>();

    static {
        profile("Viltrumite", 85, "Flight,Durability", "Strength,Speed");
        profile("Kryptonian", 88, "Strength,Durability", "Speed,Flight");
        profile("Amazonian", 60, "Speed,Durability", "Strength");
        profile("Asgardian", 70, "Strength,Speed", "Durability");
        profile("Atlantean", 65, "Speed,Durability", "Strength");

        profile("Viltrumite-Kryptonian", 99, "Speed,Durability", "Strength,Flight");
        profile("Viltrumite-Amazonian", 75, "Strength,Durability", "Speed,Flight");
        profile("Viltrumite-Asgardian", 92, "Strength,Durability", "Speed,Flight");
        profile("Viltrumite-Atlantean", 82, "Flight,Durability", "Strength,Speed");
        profile("Kryptonian-Amazonian", 78, "Strength,Durability", "Speed,Flight");
        profile("Kryptonian-Asgardian", 95, "Strength,Durability", "Speed,Flight");
        profile("Kryptonian-Atlantean", 85, "Durability,Flight", "Strength,Speed");
        profile("Amazonian-Asgardian", 88, "Strength,Durability", "Speed");
        profile("Amazonian-Atlantean", 68, "Speed,Durability", "Strength");
        profile("Asgardian-Atlantean", 74, "Strength,Durability", "Speed");
    }

    private HybridFailure() {
    }

    private static void profile(String family, int chance, String major, String minor) {
        PROFILES.put(family, new Profile(chance, split(major), split(minor)));
    }

    private static List<String> split(String value) {
        // A blank string gives an empty list. Parts are not trimmed, so entries must be written
        // without spaces.
        return value.isBlank() ? List.of() : List.of(value.split(","));
    }

    public static void roll(
            ItemStack stack,
            String family,
            RandomSource random,
            boolean forceFailure) {
        // An unknown family gets a 50% default profile. For example, Amazonian has chance 60, so
        // draws 0 to 59 fail and 60 to 99 succeed.
        Profile profile = PROFILES.getOrDefault(family, new Profile(50, List.of("Durability"), List.of("Strength")));
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("FailureChance", profile.chance());
        tag.m_128379_("Analyzed", false);

        // With forceFailure, the short-circuit skips the draw, so the later random calls consume a
        // different part of the sequence.
        boolean failed = forceFailure || random.m_188503_(100) < profile.chance();
        tag.m_128379_("FirstAttemptForcedFailure", forceFailure);
        tag.m_128379_("Failed", failed);
        CompoundTag penalties = new CompoundTag();

        if (failed) {
            for (String stat : profile.major()) {
                // Each major stat is penalised with probability 0.72, at level 2 or 3 with equal
                // odds.
                if (random.m_188501_() < 0.72F) {
                    penalties.m_128405_(stat, random.m_188499_() ? 2 : 3);
                }
            }
            for (String stat : profile.minor()) {
                // Each minor stat is penalised at level 1 with probability 0.38.
                if (random.m_188501_() < 0.38F) {
                    penalties.m_128405_(stat, 1);
                }
            }
            // A failed roll always penalises at least one stat.
            if (penalties.m_128456_()) {
                // Uses the minor list only when the major list is empty.
                List<String> fallback = profile.major().isEmpty() ? profile.minor() : profile.major();
                penalties.m_128405_(fallback.get(random.m_188503_(fallback.size())), 2);
            }
        }

        // The compound is written even on success, as an empty one, so FailurePenalties always
        // exists after a roll.
        tag.m_128365_("FailurePenalties", penalties);
    }

    public static List<String> affected(ItemStack stack) {
        List<String> result = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return result;
        }
        CompoundTag penalties = tag.m_128469_("FailurePenalties");
        // Only these four stats are reported, in this fixed order. A missing tag or key reads as 0
        // and is skipped.
        for (String key : List.of("Flight", "Strength", "Speed", "Durability")) {
            if (penalties.m_128451_(key) > 0) {
                result.add(key);
            }
        }
        return result;
    }

    public static void copyResult(CompoundTag source, CompoundTag destination) {
        for (String key : List.of(
                "FailureChance",
                "Analyzed",
                "Failed",
                "FirstAttemptForcedFailure",
                "FailurePenalties")) {
            if (source.m_128441_(key)) {
                // Each present key is copied as its own copy, so the two tags never share the
                // nested penalties compound. Keys absent from source are left as they are in
                // destination.
                destination.m_128365_(key, source.m_128423_(key).m_6426_());
            }
        }
    }
}
