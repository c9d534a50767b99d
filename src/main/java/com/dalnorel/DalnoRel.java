/*
 * Registers every block, item and block entity type under MOD_ID through three deferred registers,
 * and hooks game events. The static fields and the static block only queue suppliers. Nothing is
 * built until the constructor attaches the registers to the mod bus and registration fires. Blocks
 * are created before items at that point, so item suppliers can call .get() on a block. The
 * constructor also adds the mod's items to the vanilla functional blocks tab, sets a burn time for
 * a fuel item from the fsang namespace, and hooks two player-tick handlers.
 */
package com.dalnorel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The annotation id and MOD_ID are the same string, and MOD_ID names the namespace of every
 * register below.
 */
@Mod("fsang_dna_combination")
public final class DalnoRel {
    public static final String MOD_ID = "fsang_dna_combination";
    /**
     * Entries must be queued before registration fires, which is why all of them are made in
     * static initialisers.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, MOD_ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.f_256922_, MOD_ID);
    /**
     * Strength 3.5 sets both hardness and blast resistance. noOcclusion lets faces behind the
     * table's partial shapes keep rendering.
     */
    public static final RegistryObject<Block> DNA_COMBINER_TABLE = BLOCKS.register("dna_combiner_table",
            () -> new DNACombinerTableBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_60955_()));
    /**
     * The supplier calls DNA_COMBINER_TABLE.get() only when items register, and blocks are already
     * built by then.
     */
    public static final RegistryObject<Item> DNA_COMBINER_TABLE_ITEM = ITEMS.register("dna_combiner_table",
            () -> new BlockItem(DNA_COMBINER_TABLE.get(), new Item.Properties()));

    public static final RegistryObject<Block> DNA_ANALYZER = BLOCKS.register("dna_analyzer",
            () -> new DNAAnalyzerBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60918_(SoundType.f_56743_).m_60955_()));
    public static final RegistryObject<Item> DNA_ANALYZER_ITEM = ITEMS.register("dna_analyzer",
            () -> new BlockItem(DNA_ANALYZER.get(), new Item.Properties()));

    /**
     * One hybrid item for each pair of the six species names, fifteen in all, each stacking to 16.
     */
    public static final RegistryObject<Item> ARACHNID_VILTRUMITE_HYBRID_DNA = ITEMS.register("arachnid_viltrumite_hybrid_dna", () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ARACHNID_KRYPTONIAN_HYBRID_DNA = ITEMS.register("arachnid_kryptonian_hybrid_dna", () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ARACHNID_AMAZONIAN_HYBRID_DNA = ITEMS.register("arachnid_amazonian_hybrid_dna", () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> VILTRUMITE_KRYPTONIAN_HYBRID_DNA = ITEMS.register("viltrumite_kryptonian_hybrid_dna", () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> VILTRUMITE_AMAZONIAN_HYBRID_DNA = ITEMS.register("viltrumite_amazonian_hybrid_dna", () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> KRYPTONIAN_AMAZONIAN_HYBRID_DNA = ITEMS.register("kryptonian_amazonian_hybrid_dna", () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ARACHNID_ASGARDIAN_HYBRID_DNA = ITEMS.register("arachnid_asgardian_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> VILTRUMITE_ASGARDIAN_HYBRID_DNA = ITEMS.register("viltrumite_asgardian_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> KRYPTONIAN_ASGARDIAN_HYBRID_DNA = ITEMS.register("kryptonian_asgardian_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> AMAZONIAN_ASGARDIAN_HYBRID_DNA = ITEMS.register("amazonian_asgardian_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ARACHNID_ATLANTEAN_HYBRID_DNA = ITEMS.register("arachnid_atlantean_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> VILTRUMITE_ATLANTEAN_HYBRID_DNA = ITEMS.register("viltrumite_atlantean_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> KRYPTONIAN_ATLANTEAN_HYBRID_DNA = ITEMS.register("kryptonian_atlantean_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> AMAZONIAN_ATLANTEAN_HYBRID_DNA = ITEMS.register("amazonian_atlantean_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ASGARDIAN_ATLANTEAN_HYBRID_DNA = ITEMS.register("asgardian_atlantean_hybrid_dna",
            () -> new HybridDNAItem(new Item.Properties().m_41487_(16)));

    /**
     * Filled by the static block below. Index 0 holds stage 1 and index 4 holds stage 5.
     */
    public static final List<RegistryObject<Item>> COMBINER_SCREEN_STAGES = new ArrayList<>();
    /**
     * A LinkedHashMap, so iterating it, as the creative tab does, follows the order of the
     * registerDNA calls.
     */
    public static final Map<String, RegistryObject<Item>> PURIFIED_DNA = new LinkedHashMap<>();
    /**
     * Declared final with no value and assigned once in the static block, after the DNA items are
     * queued.
     */
    public static final RegistryObject<BlockEntityType<DNACombinerBlockEntity>> DNA_COMBINER_BLOCK_ENTITY;
    public static final RegistryObject<BlockEntityType<DNAAnalyzerBlockEntity>> DNA_ANALYZER_BLOCK_ENTITY;

    static {
        // Plain items with default properties, one for each stage from 1 to 5.
        for (int stage = 1; stage <= 5; stage++) {
            COMBINER_SCREEN_STAGES.add(ITEMS.register("combiner_screen_stage_" + stage, () -> new Item(new Item.Properties())));
        }
        // Each id serves as both the registry name and the PURIFIED_DNA key, so lookups need the
        // full id, for example "purified_viltrumite_scout_dna".
        registerDNA("purified_arachnid_peter_dna"); registerDNA("purified_arachnid_miles_dna"); registerDNA("purified_arachnid_kaine_dna");
        registerDNA("purified_arachnid_miguel_dna"); registerDNA("purified_arachnid_jessica_dna"); registerDNA("purified_arachnid_silk_dna");
        registerDNA("purified_amazonian_demigod_dna"); registerDNA("purified_amazonian_warrior_dna");
        registerDNA("purified_kryptonian_adventures_dna"); registerDNA("purified_kryptonian_cw_dna");
        registerDNA("purified_kryptonian_dceu_dna"); registerDNA("purified_half_kryptonian_tactile_dna");
        registerDNA("purified_half_kryptonian_young_justice_dna");
        registerDNA("purified_viltrumite_warrior_dna"); registerDNA("purified_viltrumite_human_hybrid_dna");
        registerDNA("purified_viltrumite_thraxan_hybrid_dna"); registerDNA("purified_viltrumite_brute_dna");
        registerDNA("purified_viltrumite_scout_dna");
        registerDNA("purified_asgardian_royal_dna"); registerDNA("purified_asgardian_gatekeeper_dna");
        registerDNA("purified_atlantean_royal_dna"); registerDNA("purified_atlantean_sea_changed_dna");
        // Each type is valid only for its own block. Passing null to build gives it no data-fixer
        // type.
        DNA_COMBINER_BLOCK_ENTITY = BLOCK_ENTITIES.register("dna_combiner_table",
                () -> BlockEntityType.Builder.m_155273_(DNACombinerBlockEntity::new, DNA_COMBINER_TABLE.get()).m_58966_(null));
        DNA_ANALYZER_BLOCK_ENTITY = BLOCK_ENTITIES.register("dna_analyzer",
                () -> BlockEntityType.Builder.m_155273_(DNAAnalyzerBlockEntity::new, DNA_ANALYZER.get()).m_58966_(null));
    }

    /**
     * Queues an item stacking to 16 and stores its handle under the same id. Calling it twice with
     * one id would overwrite the map entry.
     */
    private static void registerDNA(String id) { PURIFIED_DNA.put(id, ITEMS.register(id, () -> new Item(new Item.Properties().m_41487_(16)))); }

    public DalnoRel() {
        // The mod bus carries registry and creative-tab events, while the Forge bus carries
        // in-game events such as fuel lookups and player ticks. Each listener goes on the bus its
        // event is posted to.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus); BLOCKS.register(modBus); BLOCK_ENTITIES.register(modBus);
        modBus.addListener(this::addCreativeItems);
        MinecraftForge.EVENT_BUS.addListener(this::fuelTime);
        MinecraftForge.EVENT_BUS.addListener(HybridFlightStackingEvents::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(HybridFailureEvents::onPlayerTick);
    }

    /**
     * Called once for each creative tab, but only the functional blocks tab, matched by its full
     * id string, gets entries. It lists the two blocks, then the hybrids in the order written
     * here, then purified DNA in registration order. Screen stage items are never added.
     */
    private void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().m_135782_().toString().equals("minecraft:functional_blocks")) {
            event.accept(DNA_COMBINER_TABLE_ITEM); event.accept(DNA_ANALYZER_ITEM);
            event.accept(ARACHNID_VILTRUMITE_HYBRID_DNA); event.accept(ARACHNID_KRYPTONIAN_HYBRID_DNA); event.accept(ARACHNID_AMAZONIAN_HYBRID_DNA);
            event.accept(VILTRUMITE_KRYPTONIAN_HYBRID_DNA); event.accept(VILTRUMITE_AMAZONIAN_HYBRID_DNA); event.accept(KRYPTONIAN_AMAZONIAN_HYBRID_DNA);
            event.accept(ARACHNID_ASGARDIAN_HYBRID_DNA); event.accept(VILTRUMITE_ASGARDIAN_HYBRID_DNA);
            event.accept(KRYPTONIAN_ASGARDIAN_HYBRID_DNA); event.accept(AMAZONIAN_ASGARDIAN_HYBRID_DNA);
            event.accept(ARACHNID_ATLANTEAN_HYBRID_DNA); event.accept(VILTRUMITE_ATLANTEAN_HYBRID_DNA);
            event.accept(KRYPTONIAN_ATLANTEAN_HYBRID_DNA); event.accept(AMAZONIAN_ATLANTEAN_HYBRID_DNA);
            event.accept(ASGARDIAN_ATLANTEAN_HYBRID_DNA);
            PURIFIED_DNA.values().forEach(event::accept);
        }
    }

    private void fuelTime(FurnaceFuelBurnTimeEvent event) {
        // The item belongs to the fsang namespace and has no handle here, so it is looked up by
        // name on each fuel query. A matching stack burns for 200 ticks, the length of one
        // standard furnace smelt.
        Item purifier = ForgeRegistries.ITEMS.getValue(new ResourceLocation("fsang", "dna_purifier"));
        if (event.getItemStack().m_150930_(purifier)) event.setBurnTime(200);
    }
}
