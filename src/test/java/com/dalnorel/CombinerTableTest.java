/*
 * Drives the two-by-two DNA combiner table through placement, filling, powered runs, site hazards,
 * breaking and saving. Placing one cell spreads the table over four cells. All work goes through
 * the block entity in the bottom-left primary cell, which clicks on the other cells also reach. A
 * run needs power at one of the cells and two inputs of different families. It then moves through
 * stages over 100 ticks and either puts a hybrid in slot 2 or, at an unsafe site, empties every
 * slot and explodes. Each case starts from a fresh level.
 */
package com.dalnorel;

import static com.dalnorel.DNACombinerTableBlock.PART;
import static com.dalnorel.DNACombinerTableBlock.Part.BOTTOM_LEFT;
import static com.dalnorel.DNACombinerTableBlock.Part.BOTTOM_RIGHT;
import static com.dalnorel.DNACombinerTableBlock.Part.TOP_LEFT;
import static com.dalnorel.DNACombinerTableBlock.Part.TOP_RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

class CombinerTableTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * East neighbour of POS: the bottom-right cell of a table placed at POS by a south-facing
     * player.
     */
    private static final BlockPos RIGHT = new BlockPos(1, 64, 0);

    /** The player faces south, so the table faces north and its right half lies east. */
    private static BlockState place(Level level, BlockPos pos) {
        Block table = DalnoRel.DNA_COMBINER_TABLE.get();
        BlockState state = table.m_5573_(new BlockPlaceContext(level, pos, Direction.SOUTH));
        // A null state means placement is refused, as when a cell is already taken; nothing is set
        // then, and the null goes back for the overlap checks to assert on.
        if (state != null) {
            level.m_7731_(pos, state, 3);
            // Called with no placer and the table item, this brings up the three other cells, as
            // the four-cell test checks.
            table.m_6402_(level, pos, state, null, Host.stack("dna_combiner_table"));
        }
        return state;
    }

    private static DNACombinerBlockEntity combiner(Level level, BlockPos pos) {
        return (DNACombinerBlockEntity) level.m_7702_(pos);
    }

    /** Places a powered table at pos, puts left and right in and runs 100 ticks. */
    private static DNACombinerBlockEntity combine(Level level, BlockPos pos, ServerPlayer player, String left, String right) {
        place(level, pos);
        // Power goes to the primary cell here; other tests power other cells.
        level.setPower(pos, true);
        Host.use(level, pos, player, Host.stack(left));
        Host.use(level, pos.m_121945_(Direction.EAST), player, Host.stack(right));
        // 100 ticks carry a run from its start to its end; the stage checks show it still running
        // after 99.
        for (int i = 0; i < 100; i++) level.tick();
        return combiner(level, pos);
    }

    private static String id(ItemStack stack) {
        // Registry ids keep assertions readable, and an empty stack reads as "empty" instead.
        return stack.m_41619_() ? "empty" : ForgeRegistries.ITEMS.m_7981_(stack.m_41720_()).toString();
    }

    /**
     * Each of the four cells carries its Part and leads back to POS as primary, and only the
     * bottom-left one holds a block entity.
     */
    @Test
    void placeFillsTheFourCellsAndEveryCellLeadsToThePrimary() {
        Level level = Host.level();
        BlockState state = place(level, POS);
        assertEquals(Direction.NORTH, state.m_61143_(DNACombinerTableBlock.FACING));
        Map<BlockPos, DNACombinerTableBlock.Part> cells = Map.of(POS, BOTTOM_LEFT, RIGHT, BOTTOM_RIGHT, POS.m_7494_(), TOP_LEFT, RIGHT.m_7494_(), TOP_RIGHT);
        cells.forEach((cell, part) -> {
            assertEquals(part, level.m_8055_(cell).m_61143_(PART));
            assertEquals(POS, DNACombinerTableBlock.primaryPos(cell, level.m_8055_(cell)));
            assertEquals(part == BOTTOM_LEFT, level.m_7702_(cell) instanceof DNACombinerBlockEntity);
        });
        // A table one step west would need the cells of this one.
        assertNull(place(level, new BlockPos(-1, 64, 0)));
        // One step west and one down, the new table's top-right cell would be POS itself, so this
        // placement is refused too.
        assertNull(place(level, new BlockPos(-1, 63, 0)));
    }

    /**
     * Slots follow the side clicked: left cells fill slot 0 and right cells fill slot 1, one item
     * per click.
     */
    @Test
    void fillAndEmptyMoveOneItemPerClickBySide() {
        Level level = Host.level();
        place(level, POS);
        ServerPlayer player = new ServerPlayer(level);
        ItemStack peter = new ItemStack(Host.item("purified_arachnid_peter_dna"), 3);
        // The top-right cell fills the right slot, taking one of the three held items.
        assertEquals(InteractionResult.CONSUME, Host.use(level, RIGHT.m_7494_(), player, peter));
        assertEquals(2, peter.getCount());
        // A null held stack keeps the two remaining items in hand for a second click on the same
        // side.
        Host.use(level, RIGHT, player, null);
        assertEquals(2, peter.getCount(), "a full slot takes nothing");
        // An empty vial is not accepted as input.
        assertEquals(InteractionResult.PASS, Host.use(level, POS, player, Host.stack("fsang:empty_vial")));
        player.m_150110_().f_35937_ = true;
        ItemStack kryptonian = Host.stack("purified_kryptonian_cw_dna");
        Host.use(level, POS.m_7494_(), player, kryptonian);
        assertEquals(1, kryptonian.getCount());
        DNACombinerBlockEntity combiner = combiner(level, POS);
        assertEquals(List.of("fsang_dna_combination:purified_kryptonian_cw_dna", "fsang_dna_combination:purified_arachnid_peter_dna", "empty"),
                List.of(id(combiner.getItem(0)), id(combiner.getItem(1)), id(combiner.getItem(2))));
        // Two different families sit in the inputs, yet no run starts without power.
        assertFalse(combiner.isProcessing(), "no power");
        // An empty-hand click on the left side gives slot 0 back as one item in the first
        // inventory slot.
        Host.use(level, POS, player, ItemStack.f_41583_);
        assertTrue(combiner.getItem(0).m_41619_());
        assertEquals("1 fsang_dna_combination:purified_kryptonian_cw_dna", player.m_150109_().items.get(0).toString());
    }

    /**
     * Power at the top-right cell still reaches the table. The run is at stage 1 as soon as both
     * inputs are in, at stage 5 after 99 ticks, and ends on the 100th, when both inputs become one
     * hybrid.
     */
    @Test
    void poweredTableCombinesIntoTheHybridAndTheOwnersFirstAttemptFails() {
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        place(level, POS);
        level.setPower(RIGHT.m_7494_(), true);
        Host.use(level, POS, player, Host.stack("purified_kryptonian_adventures_dna"));
        Host.use(level, RIGHT, player, Host.stack("purified_viltrumite_warrior_dna"));
        DNACombinerBlockEntity combiner = combiner(level, POS);
        assertEquals(1, combiner.getProcessStage());
        for (int i = 0; i < 99; i++) level.tick();
        assertEquals(5, combiner.getProcessStage());
        // A click during the run still answers CONSUME but leaves the slots as they are.
        assertEquals(InteractionResult.CONSUME, Host.use(level, POS, player, ItemStack.f_41583_));
        assertFalse(combiner.getItem(0).m_41619_(), "a click while processing moves nothing");
        level.tick();
        assertEquals(0, combiner.getProcessStage());
        assertTrue(combiner.getItem(0).m_41619_() && combiner.getItem(1).m_41619_());
        ItemStack hybrid = combiner.getItem(2);
        // The hybrid is named Viltrumite first even though the Viltrumite input sat in the right
        // slot, and its tag stores Viltrumite as ArachnidPower and Kryptonian as the partner.
        assertEquals("fsang_dna_combination:viltrumite_kryptonian_hybrid_dna", id(hybrid));
        CompoundTag tag = hybrid.m_41783_();
        assertEquals(List.of("fsang:viltrumite", "Warrior", "fsang:kryptonian", "Adventures", "Viltrumite-Kryptonian"),
                List.of(tag.m_128461_("ArachnidPower"), tag.m_128461_("ArachnidVariant"), tag.m_128461_("PartnerPower"), tag.m_128461_("PartnerVariant"), tag.m_128461_("PartnerFamily")));
        assertEquals("Viltrumite Kryptonian Hybrid DNA (Warrior + Adventures)", tag.m_128469_("display").m_128461_("Name"));
        assertEquals(99, tag.m_128451_("FailureChance"));
        // This is the owner's first Viltrumite_Kryptonian attempt, so the failure is forced, and
        // the attempt is written to the player's persistent data under that key.
        assertTrue(tag.m_128471_("FirstAttemptForcedFailure") && tag.m_128471_("Failed"));
        assertTrue(player.getPersistentData().m_128469_("DalnoRelAttempts").m_128471_("Viltrumite_Kryptonian"));
        // The finished run raises one level event at the top-left cell.
        assertEquals(new Level.LevelEvent(2005, POS.m_7494_(), 0), level.levelEvents.get(0));
        // With an empty hand, clicking the right side returns the output, tag intact, before any
        // right input.
        Host.use(level, RIGHT, player, ItemStack.f_41583_);
        assertEquals(tag, player.m_150109_().items.get(0).m_41783_(), "an empty hand takes the output first");
    }

    /**
     * Output depends on the pair of families, not on the slots they sit in: Kryptonian left and
     * Arachnid right still give arachnid_kryptonian.
     */
    @Test
    void familyOrderPicksTheOutputWhicheverSlotEachInputSitsIn() {
        Map<List<String>, String> pairs = Map.of(
                List.of("purified_kryptonian_cw_dna", "purified_arachnid_peter_dna"), "arachnid_kryptonian_hybrid_dna",
                List.of("purified_arachnid_silk_dna", "purified_viltrumite_scout_dna"), "arachnid_viltrumite_hybrid_dna",
                List.of("purified_atlantean_royal_dna", "purified_asgardian_royal_dna"), "asgardian_atlantean_hybrid_dna",
                List.of("purified_amazonian_warrior_dna", "purified_kryptonian_dceu_dna"), "kryptonian_amazonian_hybrid_dna");
        pairs.forEach((inputs, output) -> {
            Level level = Host.level();
            ItemStack hybrid = combine(level, POS, new ServerPlayer(level), inputs.get(0), inputs.get(1)).getItem(2);
            assertEquals("fsang_dna_combination:" + output, id(hybrid));
        });
        Level level = Host.level();
        // Kryptonian and half-Kryptonian inputs start no run.
        assertFalse(combine(level, POS, new ServerPlayer(level), "purified_kryptonian_cw_dna", "purified_half_kryptonian_tactile_dna").isProcessing(), "one family");
    }

    /**
     * The player's first Arachnid-Amazonian run uses up the forced failure, so a second table with
     * the same pair of families rolls freely. Its inputs go in unpowered, and power reaching its
     * top-right cell starts the run at once.
     */
    @Test
    void powerArrivingLaterStartsAndTheSecondAttemptRolls() {
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        combine(level, POS, player, "purified_arachnid_miles_dna", "purified_amazonian_demigod_dna");
        BlockPos second = new BlockPos(10, 64, 0);
        place(level, second);
        Host.use(level, second, player, Host.stack("purified_arachnid_kaine_dna"));
        Host.use(level, second.m_121945_(Direction.EAST), player, Host.stack("purified_amazonian_warrior_dna"));
        assertFalse(combiner(level, second).isProcessing());
        level.setPower(second.m_121945_(Direction.EAST).m_7494_(), true);
        assertTrue(combiner(level, second).isProcessing());
        for (int i = 0; i < 100; i++) level.tick();
        assertFalse(combiner(level, second).getItem(2).m_41783_().m_128471_("FirstAttemptForcedFailure"));
    }

    /**
     * Each unsafe site ends the 100 ticks with three empty slots and one explosion of 4.0 where
     * the halves meet. x 1.0 is the line between the x 0 and x 1 columns, z 0.5 is the middle of
     * the table's depth, and y 64.75 is three quarters of the way up the bottom row.
     */
    @Test
    void unsafeSitesDestroyEverythingInAnExplosionWhereTheHalvesMeet() {
        BlockPos high = new BlockPos(0, 201, 0);
        Map<String, Consumer<Level>> unsafe = Map.of(
                "swamp", level -> level.setBiome(new ResourceLocation("mangrove_swamp")),
                "desert", level -> level.setBiome(new ResourceLocation("desert")),
                "water above", level -> level.setWater(RIGHT.m_6630_(2), true),
                "two wet sides", level -> { level.setWater(POS.m_121945_(Direction.WEST), true); level.setWater(RIGHT.m_7494_().m_121945_(Direction.NORTH), true); });
        unsafe.forEach((site, setup) -> {
            Level level = Host.level();
            setup.accept(level);
            DNACombinerBlockEntity combiner = combine(level, POS, new ServerPlayer(level), "purified_arachnid_peter_dna", "purified_kryptonian_cw_dna");
            assertTrue(combiner.getItem(0).m_41619_() && combiner.getItem(1).m_41619_() && combiner.getItem(2).m_41619_(), site);
            assertEquals(List.of(new Explosion(1.0, 64.75, 0.5, 4.0F)), level.explosions, site);
        });
        Level level = Host.level();
        // Height alone is unsafe: at y 201 the run still explodes.
        combine(level, high, new ServerPlayer(level), "purified_arachnid_peter_dna", "purified_kryptonian_cw_dna");
        assertEquals(1, level.explosions.size(), "above y 200");
        level = Host.level();
        // A single wet side, south here, leaves the site safe, and the run yields its hybrid.
        level.setWater(POS.m_121945_(Direction.SOUTH), true);
        ItemStack hybrid = combine(level, POS, new ServerPlayer(level), "purified_arachnid_peter_dna", "purified_kryptonian_cw_dna").getItem(2);
        assertEquals("fsang_dna_combination:arachnid_kryptonian_hybrid_dna", id(hybrid), "one wet side is safe");
    }

    /**
     * Breaking the top-right cell clears all four cells and the block entity. Drops are sorted by
     * id: survival expects the table item plus the stored input, instabuild only the input.
     */
    @Test
    void breakingAnyCellRemovesTheTableDropsItOnceAndSpillsTheSlots() {
        for (boolean creative : new boolean[] { false, true }) {
            Level level = Host.level();
            ServerPlayer player = new ServerPlayer(level);
            place(level, POS);
            Host.use(level, POS, player, Host.stack("purified_arachnid_peter_dna"));
            player.m_150110_().f_35937_ = creative;
            BlockState top = level.m_8055_(RIGHT.m_7494_());
            // The block's break handling gets the player before the cell is destroyed; the table
            // item must drop once in survival and not at all in instabuild.
            top.m_60734_().m_5707_(level, RIGHT.m_7494_(), top, player);
            level.m_46961_(RIGHT.m_7494_(), false);
            for (BlockPos cell : List.of(POS, RIGHT, POS.m_7494_(), RIGHT.m_7494_())) assertTrue(level.m_8055_(cell).m_60629_(null));
            assertNull(level.m_7702_(POS));
            List<String> drops = level.drops.stream().map(CombinerTableTest::id).sorted().toList();
            assertEquals(creative ? List.of("fsang_dna_combination:purified_arachnid_peter_dna")
                    : List.of("fsang_dna_combination:dna_combiner_table", "fsang_dna_combination:purified_arachnid_peter_dna"), drops);
        }
    }

    /**
     * Forty-five ticks into a run, the saved tag holds both inputs, the tick count and the owner's
     * UUID.
     */
    @Test
    void savedTagAndUpdatePacketCarryTheSlotsTicksAndOwner() {
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        place(level, POS);
        level.setPower(POS, true);
        Host.use(level, POS, player, Host.stack("purified_arachnid_peter_dna"));
        Host.use(level, RIGHT, player, Host.stack("purified_asgardian_royal_dna"));
        for (int i = 0; i < 45; i++) level.tick();
        DNACombinerBlockEntity server = combiner(level, POS);
        CompoundTag saved = server.m_187482_();
        assertEquals(player.m_20148_(), saved.m_128342_("Owner"));
        // A client-side level gets its own table for the packet to land in.
        Level clientLevel = new Level(true, 0);
        place(clientLevel, POS);
        DNACombinerBlockEntity client = combiner(clientLevel, POS);
        client.onDataPacket(null, (ClientboundBlockEntityDataPacket) server.m_58483_());
        assertEquals(saved, client.m_187482_());
        // The client shows stage 3 from the packet alone, matching 45 ticks on the server.
        assertEquals(3, client.getProcessStage());
        DNACombinerBlockEntity reloaded = new DNACombinerBlockEntity(POS, level.m_8055_(POS));
        reloaded.m_142466_(saved);
        assertEquals(saved, reloaded.m_187482_());
        // Loading over state the entity already holds checks that absent keys clear it rather than
        // keep it.
        reloaded.m_142466_(new CompoundTag());
        assertTrue(reloaded.getItem(0).m_41619_() && !reloaded.isProcessing(), "missing slots and ticks load empty and idle");
        // Saved mid-run, then loaded once the left input's item is gone: the run ends in the plain fallback stack.
        saved.m_128469_("Slot0").m_128359_("id", "fsang:removed_dna");
        // Loaded into the live server entity, so the next 55 ticks make 100 in all and finish the
        // run.
        server.m_142466_(saved);
        for (int i = 0; i < 55; i++) level.tick();
        assertEquals("fsang_dna_combination:arachnid_viltrumite_hybrid_dna", id(server.getItem(2)));
        // The right input is used up as in a normal finish, and the table is idle again.
        assertTrue(server.getItem(1).m_41619_() && !server.isProcessing());
    }
}
