/*
 * Notifies ModEvents whenever any living entity jumps by injecting into the entity's jump method.
 */
package com.selvolio.mixin;

import com.selvolio.event.ModEvents;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityJumpMixin {

    @Inject(
            method = "method_6043", // LivingEntity.jumpFromGround()
            at = @At("TAIL")
    )
    private void selvolio$onJump(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // The hook runs at TAIL, so ModEvents sees the entity after the jump method's own changes
        // have been applied.
        ModEvents.onLivingJump(self);
    }
}
