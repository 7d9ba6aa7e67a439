package com.selvolio.mixin;

import com.selvolio.event.ModEvents;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks damage acceptance (inject — cancels) and damage scaling (ModifyReturnValue) into every
 * living entity. Both decisions are delegated to {@link ModEvents} with {@code this} as the entity.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {

    /** Damage acceptance — cancel the hit entirely (returns false = "no damage dealt"). */
    @Inject(
            method = "method_5643",
            at = @At("HEAD"),
            cancellable = true
    )
    private void selvolio$onDamage(class_1282 damageSource, float amount,
                                   CallbackInfoReturnable<Boolean> cir) {
        // The mixin cast is needed because inside the mixin this is typed as the mixin class, not
        // the entity.
        class_1309 self = (class_1309) (Object) this;
        if (ModEvents.shouldCancelDamage(self, damageSource, amount)) {
            // Returning false at HEAD skips the whole damage method, so none of its side effects
            // run either.
            cir.setReturnValue(false);
        }
    }

    /** Damage scaling — lets ModEvents adjust the final damage amount. */
    @ModifyReturnValue(
            method = "method_6036",
            at = @At("RETURN")
    )
    private float selvolio$modifyDamage(float amount, class_1282 source, float incomingAmount) {
        class_1309 self = (class_1309) (Object) this;
        // The value here is the vanilla result, so ModEvents scales after vanilla reductions;
        // incomingAmount is the unreduced input and goes unused.
        return ModEvents.applyDamageModifiers(self, source, amount);
    }
}
