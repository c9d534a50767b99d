// Stand-in for Palladium's IPowerHandler: an entity's powers by id.
package net.threetag.palladium.power;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public interface IPowerHandler {
    Map<ResourceLocation, IPowerHolder> getPowerHolders();
}
