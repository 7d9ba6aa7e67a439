// Stand-in for NeoForge's DeferredHolder: a registry entry that is filled when its registry fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public T get() {
        // Set only by bind, unlike NeoForge, whose get looks the key up on demand.
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key.location());
        return value;
    }

    @Override
    public R value() {
        return get();
    }

    @SuppressWarnings("unchecked")
    void bind(Registry<?> registry) {
        value = (T) ((Registry<R>) registry).getValue(key.location());
    }
}
