// Stand-in for Palladium's AbilityInstance: whether an ability is on, and its properties.
package net.threetag.palladium.power.ability;

import java.util.Map;

public final class AbilityInstance {
    private final boolean enabled;
    private final Map<String, Object> properties;

    public AbilityInstance(boolean enabled, Map<String, Object> properties) { this.enabled = enabled; this.properties = properties; }

    public boolean isEnabled() { return enabled; }
    public Object getPropertyByName(String name) { return properties.get(name); }
}
