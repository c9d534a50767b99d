/*
 * Checks what loading the mod registers: how many blocks, items and block entity types carry its
 * namespace, which items the loader recorded for the functional blocks and combat tabs and in what
 * order, and that a Forge burn time event posted on the global bus changes the time for one item
 * only.
 */
package com.dalnorel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

class LoadTest {
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static long ownEntries(ForgeRegistry registry) {
        // Counts the values whose id begins with the mod id and a colon, so entries from other
        // namespaces are left out; the raw type lets one helper take all three registries.
        return registry.getValues().stream().filter(v -> String.valueOf(registry.m_7981_(v)).startsWith(DalnoRel.MOD_ID + ":")).count();
    }

    @Test
    void loadRegistersTheModAndFillsOnlyTheFunctionalBlocksTab() {
        List<Item> expected = new ArrayList<>(List.of(Host.item("dna_combiner_table"), Host.item("dna_analyzer")));
        // This gives fifteen hybrids, one for each unordered pair of the six kinds; the 22
        // purified kinds follow, making 39 expected entries after the two block items.
        for (String pair : ("arachnid_viltrumite arachnid_kryptonian arachnid_amazonian viltrumite_kryptonian viltrumite_amazonian kryptonian_amazonian"
                + " arachnid_asgardian viltrumite_asgardian kryptonian_asgardian amazonian_asgardian arachnid_atlantean viltrumite_atlantean"
                + " kryptonian_atlantean amazonian_atlantean asgardian_atlantean").split(" ")) {
            expected.add(Host.item(pair + "_hybrid_dna"));
        }
        for (String dna : ("arachnid_peter arachnid_miles arachnid_kaine arachnid_miguel arachnid_jessica arachnid_silk amazonian_demigod amazonian_warrior"
                + " kryptonian_adventures kryptonian_cw kryptonian_dceu half_kryptonian_tactile half_kryptonian_young_justice viltrumite_warrior"
                + " viltrumite_human_hybrid viltrumite_thraxan_hybrid viltrumite_brute viltrumite_scout asgardian_royal asgardian_gatekeeper"
                + " atlantean_royal atlantean_sea_changed").split(" ")) {
            expected.add(Host.item("purified_" + dna + "_dna"));
        }
        // Fails early on any null lookup, before the order-sensitive comparison below.
        assertTrue(expected.stream().allMatch(item -> item != null));
        assertEquals(List.of(2L, 44L, 2L), List.of(ownEntries(ForgeRegistries.BLOCKS), ownEntries(ForgeRegistries.ITEMS), ownEntries(ForgeRegistries.BLOCK_ENTITY_TYPES)));
        // This is list equality, so order matters as well as membership.
        assertEquals(expected, Host.LOADER.tabs.get("minecraft:functional_blocks"));
        assertEquals(List.of(), Host.LOADER.tabs.get("minecraft:combat"));
    }

    @Test
    void dnaPurifierBurnsForTenSecondsAndOtherFuelKeepsItsTime() {
        // A burn time of -1 leaves the time to listeners; 200 ticks is ten seconds at twenty ticks
        // a second, and the vial must keep its 50.
        FurnaceFuelBurnTimeEvent purifier = new FurnaceFuelBurnTimeEvent(Host.stack("fsang:dna_purifier"), -1);
        FurnaceFuelBurnTimeEvent other = new FurnaceFuelBurnTimeEvent(Host.stack("fsang:empty_vial"), 50);
        MinecraftForge.EVENT_BUS.post(purifier);
        MinecraftForge.EVENT_BUS.post(other);
        assertEquals(200, purifier.getBurnTime());
        assertEquals(50, other.getBurnTime());
    }
}
