/* Stand-in for Minecraft's Registry: ids and the values registered under them, in registration order. */
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public static <T, V extends T> V register(Registry<T> registry, String id, V value) {
        ResourceLocation key = ResourceLocation.parse(id);
        // A duplicate id replaces the earlier value here; Minecraft's registry throws instead.
        registry.byId.put(key, value);
        registry.byValue.put(value, key);
        return value;
    }

    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public T get(ResourceLocation id) { return byId.get(id); }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
}
