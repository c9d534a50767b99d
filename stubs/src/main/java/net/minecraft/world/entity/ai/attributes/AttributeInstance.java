// Stand-in for Minecraft's AttributeInstance: an entity's base value of an attribute and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id, modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    /** (base + additions) x (1 + sum of multiply-base) x product of (1 + multiply-total). */
    public double getValue() {
        double add = 0, multiplyBase = 1, multiplyTotal = 1;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.operation) {
                case ADDITION -> add += m.amount;
                case MULTIPLY_BASE -> multiplyBase += m.amount;
                case MULTIPLY_TOTAL -> multiplyTotal *= 1 + m.amount;
            }
        }
        return (attribute.getDefaultValue() + add) * multiplyBase * multiplyTotal;
    }
}
