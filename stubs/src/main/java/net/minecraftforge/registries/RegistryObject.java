// Stand-in for Forge's RegistryObject: a value that a DeferredRegister creates at registration.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    final ResourceLocation id;
    T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    @Override public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + id); }
}
