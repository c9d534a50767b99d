// Stand-in for Palladium's SuperpowerUtil: gives, checks and takes an entity's superpowers.
package net.threetag.palladium.power;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.power.ability.AbilityInstance;

/**
 * Edits the holder map from PowerManager's handler; adding keeps any existing holder, and new
 * holders never get abilities.
 */
public final class SuperpowerUtil {
    private SuperpowerUtil() {
    }

    private static Map<ResourceLocation, IPowerHolder> holders(LivingEntity entity) {
        return PowerManager.getPowerHandler(entity).orElseThrow().getPowerHolders();
    }

    public static boolean hasSuperpower(LivingEntity entity, ResourceLocation power) { return holders(entity).containsKey(power); }

    /** A new holder starts with an empty abilities map. */
    public static void addSuperpower(LivingEntity entity, ResourceLocation power) {
        Map<String, AbilityInstance> abilities = new HashMap<>();
        holders(entity).putIfAbsent(power, () -> abilities);
    }

    public static void removeSuperpower(LivingEntity entity, ResourceLocation power) { holders(entity).remove(power); }
}
