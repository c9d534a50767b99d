/*
 * Runs a two-input DNA combining table whose three item slots, progress counter and owner are
 * saved, loaded and sent to clients as one tag. Placing an item through setItem, or a redstone
 * change, may start a run, but only on a powered table with two known components from different
 * families. The static tick method advances the counter each game tick and finishes at 100 ticks.
 * On completion it either destroys every slot and causes an explosion when the surroundings count
 * as unsafe, or builds a hybrid output stack. That stack goes to HybridFailure.roll, which is told
 * whether the owner is making this family for the first time.
 */
package com.dalnorel;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

public final class DNACombinerBlockEntity extends BlockEntity {
    /**
     * Maps an item's registry path to an arachnid component; every entry here is given the family
     * "Arachnid" by component().
     */
    private static final Map<String, ArachnidComponent> ARACHNID_COMPONENTS = Map.of(
            "purified_arachnid_peter_dna", new ArachnidComponent("fsang:spiderman", "Peter Parker"),
            "purified_arachnid_miles_dna", new ArachnidComponent("fsang:spiderman_miles", "Miles Morales"),
            "purified_arachnid_kaine_dna", new ArachnidComponent("fsang:spiderman_kaine", "Kaine Parker"),
            "purified_arachnid_miguel_dna", new ArachnidComponent("fsang:spiderman_miguel", "Miguel O'Hara"),
            "purified_arachnid_jessica_dna", new ArachnidComponent("fsang:spiderman_jessica", "Jessica Drew"),
            "purified_arachnid_silk_dna", new ArachnidComponent("fsang:spiderman_silk", "Cindy Moon")
    );
    /**
     * Maps an item's registry path to a partner component whose third value is its family; a
     * family string built from two of these must match a case in outputItem to get its own item.
     */
    private static final Map<String, PartnerComponent> PARTNER_COMPONENTS = Map.ofEntries(
            Map.entry("purified_viltrumite_warrior_dna", new PartnerComponent("fsang:viltrumite", "Warrior", "Viltrumite")),
            Map.entry("purified_viltrumite_human_hybrid_dna", new PartnerComponent("fsang:viltrumite_human", "Human-Hybrid", "Viltrumite")),
            Map.entry("purified_viltrumite_thraxan_hybrid_dna", new PartnerComponent("fsang:viltrumite_thraxan", "Thraxan-Hybrid", "Viltrumite")),
            Map.entry("purified_viltrumite_brute_dna", new PartnerComponent("fsang:viltrumite_brute", "Brute", "Viltrumite")),
            Map.entry("purified_viltrumite_scout_dna", new PartnerComponent("fsang:viltrumite_scout", "Scout", "Viltrumite")),
            Map.entry("purified_kryptonian_adventures_dna", new PartnerComponent("fsang:kryptonian", "Adventures", "Kryptonian")),
            Map.entry("purified_kryptonian_cw_dna", new PartnerComponent("fsang:kryptonian_cw", "CW", "Kryptonian")),
            Map.entry("purified_kryptonian_dceu_dna", new PartnerComponent("fsang:kryptonian_dceu", "DCEU", "Kryptonian")),
            Map.entry("purified_half_kryptonian_tactile_dna", new PartnerComponent("fsang:kryptonian_half", "Tactile Telekinesis", "Kryptonian")),
            Map.entry("purified_half_kryptonian_young_justice_dna", new PartnerComponent("fsang:kryptonian_half_yj", "Young Justice", "Kryptonian")),
            Map.entry("purified_amazonian_demigod_dna", new PartnerComponent("fsang:amazon", "Demigod", "Amazonian")),
            Map.entry("purified_amazonian_warrior_dna", new PartnerComponent("fsang:amazon2", "Warrior", "Amazonian")),
            Map.entry("purified_asgardian_royal_dna", new PartnerComponent("fsang:asgardian", "Royal", "Asgardian")),
            Map.entry("purified_asgardian_gatekeeper_dna", new PartnerComponent("fsang:asgardian2", "Gatekeeper", "Asgardian")),
            Map.entry("purified_atlantean_royal_dna", new PartnerComponent("fsang:atlantean", "Royal", "Atlantean")),
            Map.entry("purified_atlantean_sea_changed_dna", new PartnerComponent("fsang:atlantean_sea_changed", "Sea-Changed", "Atlantean"))
    );
    /**
     * Item tags in the mod's own namespace, one for all purified DNA and one per family.
     */
    public static final TagKey<Item> PURIFIED_DNA = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fsang_dna_combination", "purified_dna"));
    public static final TagKey<Item> PURIFIED_ARACHNID_DNA = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fsang_dna_combination", "purified_arachnid_dna"));
    public static final TagKey<Item> PURIFIED_VILTRUMITE_DNA = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fsang_dna_combination", "purified_viltrumite_dna"));
    public static final TagKey<Item> PURIFIED_KRYPTONIAN_DNA = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fsang_dna_combination", "purified_kryptonian_dna"));
    public static final TagKey<Item> PURIFIED_AMAZONIAN_DNA = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fsang_dna_combination", "purified_amazonian_dna"));
    public static final TagKey<Item> PURIFIED_ASGARDIAN_DNA = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fsang_dna_combination", "purified_asgardian_dna"));
    public static final TagKey<Item> PURIFIED_ATLANTEAN_DNA = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fsang_dna_combination", "purified_atlantean_dna"));
    /**
     * Indices into items; the two inputs are read left then right, and the output slot must be
     * empty before a run can start.
     */
    public static final int LEFT_INPUT = 0;
    public static final int RIGHT_INPUT = 1;
    public static final int OUTPUT = 2;

    /**
     * Exactly three slots, all starting empty; the save and load loops run over this size.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(3, ItemStack.f_41583_);
    /**
     * -1 means idle; 0 and above count the ticks of a run, which completes when the count reaches
     * 100.
     */
    private int processTicks = -1;
    /**
     * Owner's UUID, used at completion to look up an online player for first-attempt tracking; it
     * may stay null.
     */
    private UUID owner;

    public DNACombinerBlockEntity(BlockPos pos, BlockState state) {
        super(DalnoRel.DNA_COMBINER_BLOCK_ENTITY.get(), pos, state);
    }

    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    public void setOwner(Player player) {
        this.owner = player.m_20148_();
        this.sync();
    }

    /**
     * The slot is set before trying to start, so the check sees the new stack, and sync runs last
     * so clients receive both the stack and any new processTicks value.
     */
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        this.tryStartCombination();
        this.sync();
    }

    /**
     * Clearing an input does not stop a running combination; at 100 ticks the missing component
     * makes tick fall back to the plain Viltrumite stack.
     */
    public ItemStack removeItem(int slot) {
        ItemStack result = this.items.get(slot);
        this.items.set(slot, ItemStack.f_41583_);
        this.sync();
        return result;
    }

    /**
     * Builds a new container from the three slot stacks in slot order.
     */
    public Container asContainer() {
        return new SimpleContainer(this.items.toArray(ItemStack[]::new));
    }

    public boolean isProcessing() {
        return this.processTicks >= 0;
    }

    /**
     * Maps progress to stages 1 to 5 with 20 ticks per stage, for example 0 gives 1, 45 gives 3
     * and 100 gives min(5, 6) = 5; idle gives 0.
     */
    public int getProcessStage() {
        return this.processTicks < 0 ? 0 : Math.min(5, this.processTicks / 20 + 1);
    }

    /**
     * Returns early unless the level is set and its f_46443_ flag is clear, the output slot is
     * empty and both inputs hold items; the table must also be powered.
     */
    private void tryStartCombination() {
        if (this.f_58857_ == null || this.f_58857_.f_46443_ || !this.items.get(OUTPUT).m_41619_() || this.items.get(LEFT_INPUT).m_41619_() || this.items.get(RIGHT_INPUT).m_41619_()) {
            return;
        }
        if (!DNACombinerTableBlock.isTablePowered(this.f_58857_, this.f_58858_, this.m_58900_())) {
            return;
        }
        DNAComponent left = component(this.items.get(LEFT_INPUT));
        DNAComponent right = component(this.items.get(RIGHT_INPUT));
        // Only two known components of different families can be combined
        if (left != null && right != null && !left.family().equals(right.family())) {
            this.processTicks = 0;
        }
    }

    /**
     * Skipped while processing so that a redstone change cannot reset the counter of a run already
     * under way.
     */
    public void onRedstoneChanged() {
        if (!this.isProcessing()) {
            this.tryStartCombination();
        }
    }

    private static boolean isPartner(ItemStack stack) {
        return stack.m_204117_(PURIFIED_VILTRUMITE_DNA) || stack.m_204117_(PURIFIED_KRYPTONIAN_DNA) || stack.m_204117_(PURIFIED_AMAZONIAN_DNA) || stack.m_204117_(PURIFIED_ASGARDIAN_DNA) || stack.m_204117_(PURIFIED_ATLANTEAN_DNA);
    }

    /**
     * Looks up the item's registry path in the arachnid map first, then the partner map; an item
     * in neither gives null, and tryStartCombination never starts a run with a null component.
     */
    private static DNAComponent component(ItemStack stack) {
        String key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
        ArachnidComponent arachnid = ARACHNID_COMPONENTS.get(key);
        if (arachnid != null) {
            return new DNAComponent(arachnid.power(), arachnid.name(), "Arachnid");
        }
        PartnerComponent partner = PARTNER_COMPONENTS.get(key);
        return partner == null ? null : new DNAComponent(partner.power(), partner.name(), partner.family());
    }

    /**
     * Ranks families so that pairs are named in a fixed order; Atlantean and any unknown family
     * fall to 5, so Atlantean always comes last.
     */
    private static int familyOrder(String family) {
        return switch (family) {
            case "Arachnid" -> 0;
            case "Viltrumite" -> 1;
            case "Kryptonian" -> 2;
            case "Amazonian" -> 3;
            case "Asgardian" -> 4;
            default -> 5;
        };
    }

    /**
     * When the level's f_46443_ flag is set only the counter advances; the rest runs only where
     * that flag is clear, the same condition sync checks before sending an update.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, DNACombinerBlockEntity entity) {
        if (!entity.isProcessing()) {
            return;
        }
        entity.processTicks++;
        if (level.f_46443_) {
            return;
        }
        // Syncs every 20 ticks, once per stage, so the visible stage stays current without an
        // update on every tick.
        if (entity.processTicks % 20 == 0) {
            entity.sync();
        }
        if (entity.processTicks < 100) {
            return;
        }
        // An unsafe site destroys all three slots and resets the counter before the explosion, so
        // nothing is left to produce an output.
        if (isUnsafeEnvironment(level, pos, state)) {
            entity.items.set(LEFT_INPUT, ItemStack.f_41583_);
            entity.items.set(RIGHT_INPUT, ItemStack.f_41583_);
            entity.items.set(OUTPUT, ItemStack.f_41583_);
            entity.processTicks = -1;
            entity.sync();
            // The explosion centre is offset half a block toward the facing's clockwise side, at
            // three quarters of a block height, with power 4.0.
            Direction tableRight = state.m_61143_(DNACombinerTableBlock.FACING).m_122427_();
            level.m_254849_(null, pos.m_123341_() + 0.5 + tableRight.m_122429_() * 0.5, pos.m_123342_() + 0.75, pos.m_123343_() + 0.5 + tableRight.m_122431_() * 0.5, 4.0f, Level.ExplosionInteraction.BLOCK);
            return;
        }
        DNAComponent first = component(entity.items.get(LEFT_INPUT));
        DNAComponent second = component(entity.items.get(RIGHT_INPUT));
        // Sorting by familyOrder makes the name independent of slot order: Kryptonian on the left
        // and Viltrumite on the right swap to Viltrumite then Kryptonian.
        if (first != null && second != null && familyOrder(first.family()) > familyOrder(second.family())) {
            DNAComponent swap = first;
            first = second;
            second = swap;
        }
        // With Arachnid first, only the partner family is kept, for example Arachnid + Kryptonian
        // gives "Kryptonian". Otherwise both are joined, for example "Kryptonian-Amazonian". A
        // missing input gives "Viltrumite", the family of the plain stack made below.
        String family = first == null || second == null ? "Viltrumite" : first.family().equals("Arachnid") ? second.family() : first.family() + "-" + second.family();
        // The family string selects the item; any string without a case, including "Viltrumite"
        // with an arachnid, falls to the arachnid-Viltrumite item.
        Item outputItem = outputItem(family);
        ItemStack output = first != null && second != null ? HybridDNAItem.create(outputItem, first.power(), first.name(), second.power(), second.name(), family) : new ItemStack(DalnoRel.ARACHNID_VILTRUMITE_HYBRID_DNA.get());
        boolean firstAttempt = false;
        // Only an online owner is tracked: the family, with hyphens turned into underscores such
        // as "Viltrumite_Kryptonian", becomes a flag in the player's persistent data, and
        // firstAttempt is true only when that flag was not yet set.
        if (entity.owner != null && level.m_7654_() != null) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(entity.owner);
            if (player != null) {
                CompoundTag attempts = player.getPersistentData().m_128469_("DalnoRelAttempts");
                String attemptKey = family.replace('-', '_');
                firstAttempt = !attempts.m_128471_(attemptKey);
                attempts.m_128379_(attemptKey, true);
                player.getPersistentData().m_128365_("DalnoRelAttempts", attempts);
            }
        }
        // Rolled before the slots change; the counter is reset and the output filled together, so
        // the full output slot blocks any restart until it is removed.
        HybridFailure.roll(output, family, level.f_46441_, firstAttempt);
        entity.items.set(LEFT_INPUT, ItemStack.f_41583_);
        entity.items.set(RIGHT_INPUT, ItemStack.f_41583_);
        entity.processTicks = -1;
        entity.items.set(OUTPUT, output);
        level.m_46796_(2005, pos.m_7494_(), 0);
        entity.sync();
    }

    /**
     * Any of these counts as unsafe: y above 200, a biome path containing "swamp" or "desert", or
     * water two blocks above this block or its right-hand neighbour.
     */
    private static boolean isUnsafeEnvironment(Level level, BlockPos pos, BlockState state) {
        if (pos.m_123342_() > 200) {
            return true;
        }
        String biome = level.m_204166_(pos).m_203543_().map(key -> key.m_135782_().m_135815_()).orElse("");
        if (!biome.contains("swamp") && !biome.contains("desert")) {
            Direction facing = state.m_61143_(DNACombinerTableBlock.FACING);
            BlockPos right = pos.m_121945_(facing.m_122427_());
            if (!isWater(level, pos.m_6630_(2)) && !isWater(level, right.m_6630_(2))) {
                // Counts water across 8 checks, the 4 horizontal sides of this block and of its
                // right-hand neighbour, each side looking at and one block above; two hits such as
                // water to the north and south is enough.
                int surroundingWater = 0;
                for (BlockPos base : new BlockPos[]{pos, right}) {
                    for (Direction direction : Direction.Plane.HORIZONTAL) {
                        if (isWater(level, base.m_121945_(direction)) || isWater(level, base.m_7494_().m_121945_(direction))) {
                            ++surroundingWater;
                        }
                    }
                }

                return surroundingWater >= 2;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Checks the fluid state against Fluids.f_76193_ rather than the block itself.
     */
    private static boolean isWater(Level level, BlockPos pos) {
        return level.m_6425_(pos).m_192917_(Fluids.f_76193_);
    }

    /**
     * Only hyphenated pairs in familyOrder order and the partner family alone after an arachnid
     * are matched.
     */
    private static Item outputItem(String family) {
        return switch (family) {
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
            case "Kryptonian" -> DalnoRel.ARACHNID_KRYPTONIAN_HYBRID_DNA.get();
            case "Amazonian" -> DalnoRel.ARACHNID_AMAZONIAN_HYBRID_DNA.get();
            case "Asgardian" -> DalnoRel.ARACHNID_ASGARDIAN_HYBRID_DNA.get();
            case "Atlantean" -> DalnoRel.ARACHNID_ATLANTEAN_HYBRID_DNA.get();
            default -> DalnoRel.ARACHNID_VILTRUMITE_HYBRID_DNA.get();
        };
    }

    /**
     * Marks the entity changed on both sides, but only sends the block update, with flag 3 and an
     * unchanged state, where f_46443_ is clear.
     */
    private void sync() {
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    /**
     * Writes only slots that hold an item, as "Slot0" to "Slot2", along with the counter and, when
     * set, the owner.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        for (int i = 0; i < this.items.size(); ++i) {
            if (!this.items.get(i).m_41619_()) {
                tag.m_128365_("Slot" + i, this.items.get(i).m_41739_(new CompoundTag()));
            }
        }
        tag.m_128405_("ProcessTicks", this.processTicks);
        if (this.owner != null) {
            tag.m_128362_("Owner", this.owner);
        }
    }

    /**
     * Every slot is rewritten, so a slot missing from the tag becomes empty; a missing counter
     * means idle and a missing owner means null.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        for (int i = 0; i < this.items.size(); ++i) {
            this.items.set(i, tag.m_128441_("Slot" + i) ? ItemStack.m_41712_(tag.m_128469_("Slot" + i)) : ItemStack.f_41583_);
        }
        this.processTicks = tag.m_128441_("ProcessTicks") ? tag.m_128451_("ProcessTicks") : -1;
        this.owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    /**
     * Supplies the tag that is sent with the entity, which the load method above reads back on
     * arrival.
     */
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Inflates the block's own box by 2 in every direction, giving a 5 by 5 by 5 area.
     */
    public AABB getRenderBoundingBox() {
        return new AABB(this.f_58858_).m_82400_(2.0);
    }

    /**
     * Loads the packet's tag through the same load path, so slots, counter and owner replace the
     * local values.
     */
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        if (packet.m_131708_() != null) {
            this.m_142466_(packet.m_131708_());
        }
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return this.getUpdatePacket();
    }

    /**
     * Arachnid entries carry no family; component() adds "Arachnid".
     */
    private record ArachnidComponent(String power, String name) {
    }

    private record PartnerComponent(String power, String name, String family) {
    }

    /**
     * Common shape for both kinds of entry, so the start and completion logic can compare families
     * and pass power and name pairs to HybridDNAItem.create.
     */
    private record DNAComponent(String power, String name, String family) {
    }
}
