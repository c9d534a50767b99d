// Stand-in for Minecraft's AttributeModifier: an amount applied to an attribute by one operation.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public final class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    final UUID id;
    final double amount;
    final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id; this.amount = amount; this.operation = operation;
    }
}
