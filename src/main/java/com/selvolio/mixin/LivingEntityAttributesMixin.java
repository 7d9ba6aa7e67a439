package com.selvolio.mixin;

import com.selvolio.registry.ModAttributes;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1309;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Registers the mod's health modifier attribute on every living entity type by appending it to the
 * default living-entity attribute builder.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityAttributesMixin {

    /** Appends {@link ModAttributes#HEALTH_MODIFIER} to the builder when it is available. */
    @ModifyReturnValue(
            method = "method_26827",
            at = @At("RETURN")
    )
    private static class_5132.class_5133 selvolio$addHealthModifier(class_5132.class_5133 builder) {
        // The attribute may not be registered yet when this builder runs; a null check skips it
        // instead of failing.
        if (ModAttributes.HEALTH_MODIFIER != null) {
            builder.method_26867(ModAttributes.HEALTH_MODIFIER);
        }
        return builder;
    }
}
