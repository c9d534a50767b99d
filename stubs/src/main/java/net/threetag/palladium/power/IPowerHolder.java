// Stand-in for Palladium's IPowerHolder: one power of an entity and its abilities.
package net.threetag.palladium.power;

import java.util.Map;

import net.threetag.palladium.power.ability.AbilityInstance;

public interface IPowerHolder {
    Map<String, AbilityInstance> getAbilities();
}
