// Stand-in for Minecraft's vanilla potions: the base brews, instant ones and lasting ones.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    private Potions() {}

    public static final Potion WATER = register("water");
    public static final Potion MUNDANE = register("mundane");
    public static final Potion THICK = register("thick");
    public static final Potion AWKWARD = register("awkward");
    public static final Potion SWIFTNESS = register("swiftness", new MobEffectInstance(MobEffects.SPEED, 3600));
    public static final Potion SLOWNESS = register("slowness", new MobEffectInstance(MobEffects.SLOWNESS, 1800));
    public static final Potion STRONG_STRENGTH = register("strong_strength", new MobEffectInstance(MobEffects.STRENGTH, 1800, 1));
    public static final Potion HEALING = register("healing", new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1));
    public static final Potion HARMING = register("harming", new MobEffectInstance(MobEffects.INSTANT_DAMAGE, 1));
    public static final Potion REGENERATION = register("regeneration", new MobEffectInstance(MobEffects.REGENERATION, 900));
    public static final Potion POISON = register("poison", new MobEffectInstance(MobEffects.POISON, 900));
    public static final Potion NIGHT_VISION = register("night_vision", new MobEffectInstance(MobEffects.NIGHT_VISION, 3600));
    public static final Potion FIRE_RESISTANCE = register("fire_resistance", new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 3600));

    /**
     * Each constant is the Potion itself, unlike Minecraft, whose Potions fields are registry
     * holders.
     */
    private static Potion register(String name, MobEffectInstance... effects) {
        return Registry.register(BuiltInRegistries.POTION, Identifier.withDefaultNamespace(name), new Potion(effects));
    }
}
