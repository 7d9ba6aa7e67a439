// Stand-in for Minecraft's registries: ids to values, in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
        registry.holders.put(value, new Holder.Reference<>(ResourceKey.create(registry.key, id), value));
        return value;
    }

    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = holders.get(value);
        if (holder == null) throw new IllegalStateException("Unregistered value " + value);
        return holder;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = holders.get(value);
        // Null for unregistered values, where Minecraft's defaulted registries such as items give
        // their default id.
        return holder == null ? null : holder.key().location();
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public T getValue(Identifier id) {
        // Unknown ids give null even for items and blocks, where Minecraft returns air.
        return byId.get(id);
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return getOptional(key.location()).map(holders::get);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
