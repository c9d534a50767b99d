// Stand-in for Minecraft's Player: abilities, an inventory, and the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A new player joins its level's player list when constructed, not on spawning as in Minecraft.
 */
public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level) {
        super(level);
        level.players.add(this);
    }

    public Abilities m_150110_() { return abilities; }
    public Inventory m_150109_() { return inventory; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    /**
     * Always returns an entity, even for an empty stack, for which Minecraft returns null.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        m_9236_().drop(stack);
        return new ItemEntity();
    }
}
