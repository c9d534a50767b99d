// Stand-in for Forge's registry: one store of values by id, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ForgeRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    ForgeRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return key; }

    public void register(ResourceLocation id, T value) {
        if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        ids.put(value, id);
    }

    /** Null for an id nobody registered. */
    public T getValue(ResourceLocation id) { return values.get(id); }

    public Collection<T> getValues() { return values.values(); }

    /**
     * Null for an unregistered value; Forge's defaulted registries, such as items and blocks, give
     * the default id instead.
     */
    @Override public ResourceLocation m_7981_(T value) { return ids.get(value); }
}
