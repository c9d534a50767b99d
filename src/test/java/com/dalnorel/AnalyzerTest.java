/*
 * Exercises the DNA analyzer block in a server level with the mod loaded. One test checks the
 * facing chosen at placement and how rotation and mirroring turn it. The other runs one block
 * through a full cycle. A non-hybrid is refused and one hybrid is taken from the held stack. An
 * empty-hand click reports on it and marks it Analyzed, and the update packet brings a second
 * block entity to the same saved tag. A second empty click hands the hybrid back, and breaking the
 * block with a hybrid inside drops just that hybrid.
 */
package com.dalnorel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

class AnalyzerTest {
    private static final BlockPos POS = new BlockPos(3, 64, 3);

    /**
     * Builds a Kryptonian-Asgardian hybrid and rolls its failure, then writes Failed from
     * forceFailure as well, so the outcome the tests check does not hang on the roll. The returned
     * stack holds count items.
     */
    private static ItemStack hybrid(boolean forceFailure, int count) {
        ItemStack stack = HybridDNAItem.create(Host.item("kryptonian_asgardian_hybrid_dna"), "fsang:kryptonian_dceu", "DCEU", "fsang:asgardian2", "Gatekeeper", "Kryptonian-Asgardian");
        HybridFailure.roll(stack, "Kryptonian-Asgardian", new RandomSource(11), forceFailure);
        stack.m_41783_().m_128379_("Failed", forceFailure);
        return stack.m_255036_(count);
    }

    /**
     * A player facing west gets an analyzer facing east. Turning it 90 degrees clockwise gives
     * south; FRONT_BACK swaps east for west, while LEFT_RIGHT leaves the east-west facing as it
     * was.
     */
    @Test
    void analyzerFacesThePlayerAndTurnsWithRotateAndMirror() {
        Level level = Host.level();
        Block analyzer = DalnoRel.DNA_ANALYZER.get();
        BlockState state = analyzer.m_5573_(new BlockPlaceContext(level, POS, Direction.WEST));
        assertEquals(Direction.EAST, state.m_61143_(DNAAnalyzerBlock.FACING));
        assertEquals(Direction.SOUTH, analyzer.m_6843_(state, Rotation.CLOCKWISE_90).m_61143_(DNAAnalyzerBlock.FACING));
        assertEquals(Direction.WEST, analyzer.m_6943_(state, Mirror.FRONT_BACK).m_61143_(DNAAnalyzerBlock.FACING));
        assertEquals(Direction.EAST, analyzer.m_6943_(state, Mirror.LEFT_RIGHT).m_61143_(DNAAnalyzerBlock.FACING));
    }

    @Test
    void analyzerTakesOneHybridReportsItThenGivesItBackAndDropsItWhenRemoved() {
        Level level = Host.level();
        ServerPlayer player = new ServerPlayer(level);
        level.m_7731_(POS, DalnoRel.DNA_ANALYZER.get().m_49966_(), 3);
        DNAAnalyzerBlockEntity analyzer = (DNAAnalyzerBlockEntity) level.m_7702_(POS);
        // Only hybrids go in: a purified single-family DNA stack gets PASS.
        assertEquals(InteractionResult.PASS, Host.use(level, POS, player, Host.stack("purified_arachnid_peter_dna")));
        ItemStack held = hybrid(true, 2);
        // From a held stack of two, one item goes in and one stays in the hand.
        assertEquals(InteractionResult.CONSUME, Host.use(level, POS, player, held));
        assertEquals(1, held.getCount());
        // An empty-hand click with a hybrid inside reports it. The affected list is read from the
        // held item, which was built in the same call as the stored one.
        Host.use(level, POS, player, ItemStack.f_41583_);
        assertEquals(List.of("DNA Analysis: FAILED (95% failure chance)", "Affected stats: " + String.join(", ", HybridFailure.affected(held))),
                player.messages.stream().map(Component::getString).toList());
        assertTrue(analyzer.getHybrid().m_41783_().m_128471_("Analyzed"));

        // A second block entity plays the client side; loading the update packet must give it the
        // same saved tag, displayed result included.
        DNAAnalyzerBlockEntity client = new DNAAnalyzerBlockEntity(POS, level.m_8055_(POS));
        client.onDataPacket(null, (ClientboundBlockEntityDataPacket) analyzer.m_58483_());
        assertEquals(analyzer.m_187482_(), client.m_187482_());
        assertTrue(client.hasDisplayedResult());

        // The next empty-hand click returns the analyzed hybrid to the first inventory slot and
        // leaves the analyzer empty.
        Host.use(level, POS, player, ItemStack.f_41583_);
        assertTrue(analyzer.getHybrid().m_41619_());
        assertTrue(player.m_150109_().items.get(0).m_41783_().m_128471_("Analyzed"));

        // With instabuild on, inserting takes nothing from the held stack.
        player.m_150110_().f_35937_ = true;
        ItemStack sound = hybrid(false, 1);
        Host.use(level, POS, player, sound);
        assertEquals(1, sound.getCount(), "instabuild keeps the held stack");
        Host.use(level, POS, player, ItemStack.f_41583_);
        assertEquals("No defects detected. Full potential available.", player.messages.get(3).getString());
        // Removing the block spills the stored sound hybrid as the only drop.
        level.m_46961_(POS, false);
        assertEquals(1, level.drops.size());
        assertFalse(level.drops.get(0).m_41783_().m_128471_("Failed"));
    }
}
