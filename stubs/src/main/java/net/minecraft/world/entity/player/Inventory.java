// Stand-in for Minecraft's Inventory: 36 slots.
package net.minecraft.world.entity.player;

import java.util.Objects;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(36, ItemStack.f_41583_);
    private final Player player;

    Inventory(Player player) { this.player = player; }

    /** Fills stacks of the same item and tag first, then empty slots; false when it does not all fit. */
    public boolean m_36054_(ItemStack stack) {
        for (boolean merging : new boolean[] { true, false }) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                ItemStack slot = items.get(i);
                if (merging ? slot.m_150930_(stack.m_41720_()) && Objects.equals(slot.m_41783_(), stack.m_41783_()) : slot.m_41619_()) {
                    int moved = Math.min(stack.getCount(), stack.m_41720_().getMaxStackSize() - slot.getCount());
                    items.set(i, stack.m_255036_(slot.getCount() + moved));
                    stack.m_41774_(moved);
                }
            }
        }
        return stack.m_41619_();
    }

    /** Into the inventory, else dropped. */
    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack)) player.m_36176_(stack, false);
    }
}
