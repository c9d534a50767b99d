// Stand-in for Palladium's PowerManager: each entity's power handler.
package net.threetag.palladium.power;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Makes each entity's handler on first lookup, so the Optional is never empty.
 */
public final class PowerManager {
    private static final Map<LivingEntity, IPowerHandler> HANDLERS = new WeakHashMap<>();

    private PowerManager() {
    }

    public static Optional<IPowerHandler> getPowerHandler(LivingEntity entity) {
        return Optional.of(HANDLERS.computeIfAbsent(entity, e -> {
            Map<ResourceLocation, IPowerHolder> holders = new LinkedHashMap<>();
            return () -> holders;
        }));
    }
}
