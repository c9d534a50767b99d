/*
 * Holds one hybrid DNA stack and a flag saying whether its analysis has been shown, for the
 * analyzer block. The block calls insert, analyze and take in that order over a stack's life.
 * Insert clears the flag, analyze writes into the item's tag and sets it, and take empties the
 * slot and clears it. Each ends in sync, which marks the entity changed and, on the server, sends
 * a block update so the client copy used by the renderer gets the new data. Both fields persist
 * under the Hybrid and DisplayedResult keys.
 */
package com.dalnorel;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class DNAAnalyzerBlockEntity extends BlockEntity {
    /**
     * Never null; the empty stack stands for an empty slot, and every caller checks that with
     * m_41619_.
     */
    private ItemStack hybrid = ItemStack.f_41583_;
    private boolean displayedResult;

    public DNAAnalyzerBlockEntity(final BlockPos pos, final BlockState state) {
        super(DalnoRel.DNA_ANALYZER_BLOCK_ENTITY.get(), pos, state);
    }

    public ItemStack getHybrid() {
        return hybrid;
    }

    public boolean hasDisplayedResult() {
        return displayedResult;
    }

    public void insert(final ItemStack stack) {
        // The given stack is stored as is, so analyze later writes into this same stack's tag.
        hybrid = stack;
        displayedResult = false;
        sync();
    }

    public void analyze(final Player player) {
        // Missing keys read as false and 0. Example: with Failed true and FailureChance 25 the
        // player sees "DNA Analysis: FAILED (25% failure chance)", followed by the affected stats
        // in red.
        final var tag = hybrid.m_41784_();
        tag.m_128379_("Analyzed", true);
        displayedResult = true;
        final var failed = tag.m_128471_("Failed");
        final var failureChance = tag.m_128451_("FailureChance");
        player.m_5661_(Component.m_237113_("DNA Analysis: ")
                .m_7220_(Component.m_237113_(failed ? "FAILED" : "SUCCESSFUL")
                        .m_130940_(failed ? ChatFormatting.RED : ChatFormatting.GREEN))
                .m_7220_(Component.m_237113_(" (" + failureChance + "% failure chance)").m_130940_(ChatFormatting.GRAY)), false);
        // Computed before the branch but only printed when the analysis failed.
        final var affected = HybridFailure.affected(hybrid);
        if (failed) {
            player.m_5661_(Component.m_237113_("Affected stats: " + String.join(", ", affected))
                    .m_130940_(ChatFormatting.RED), false);
        } else {
            player.m_5661_(Component.m_237113_("No defects detected. Full potential available.")
                    .m_130940_(ChatFormatting.GREEN), false);
        }
        sync();
    }

    /**
     * Returns the stored stack, or the empty stack if nothing was loaded, and resets both fields
     * so the analyzer is ready for a new insert.
     */
    public ItemStack take() {
        final var result = hybrid;
        hybrid = ItemStack.f_41583_;
        displayedResult = false;
        sync();
        return result;
    }

    /**
     * Sends the same state as old and new, so the client gets only the refreshed block entity
     * data; skipped when there is no level or f_46443_ is true.
     */
    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(final CompoundTag tag) {
        super.m_183515_(tag);
        // The Hybrid key is omitted for an empty slot; loading treats a missing key as empty, so
        // both cases round-trip.
        if (!hybrid.m_41619_()) {
            tag.m_128365_("Hybrid", hybrid.m_41739_(new CompoundTag()));
        }
        tag.m_128379_("DisplayedResult", displayedResult);
    }

    @Override
    public void m_142466_(final CompoundTag tag) {
        super.m_142466_(tag);
        // Loading replaces both fields outright, which is also how the client applies a sync.
        hybrid = tag.m_128441_("Hybrid") ? ItemStack.m_41712_(tag.m_128469_("Hybrid")) : ItemStack.f_41583_;
        displayedResult = tag.m_128471_("DisplayedResult");
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(final Connection connection, final ClientboundBlockEntityDataPacket packet) {
        // Applies the packet's tag only when there is one, keeping the current fields otherwise.
        if (packet.m_131708_() != null) {
            m_142466_(packet.m_131708_());
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
