// Stand-in for Minecraft's vanilla effects (a few, instant ones among them).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Only nine effects exist, and none is registered in a registry; vanilla has many more, each
 * registered.
 */
public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> SPEED = effect("speed", false);
    public static final Holder<MobEffect> SLOWNESS = effect("slowness", false);
    public static final Holder<MobEffect> STRENGTH = effect("strength", false);
    public static final Holder<MobEffect> INSTANT_HEALTH = effect("instant_health", true);
    public static final Holder<MobEffect> INSTANT_DAMAGE = effect("instant_damage", true);
    public static final Holder<MobEffect> REGENERATION = effect("regeneration", false);
    public static final Holder<MobEffect> POISON = effect("poison", false);
    public static final Holder<MobEffect> NIGHT_VISION = effect("night_vision", false);
    public static final Holder<MobEffect> FIRE_RESISTANCE = effect("fire_resistance", false);

    private static Holder<MobEffect> effect(String name, boolean instant) {
        return Holder.direct(new MobEffect(name, instant));
    }
}
