package com.selvolio.mixin;

import com.selvolio.client.HelmetDisguise;

import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives the Random Helmet's mob disguise (see {@link HelmetDisguise}): inject at the top of the
 * living-entity renderer's render method and cancel when {@link HelmetDisguise#onRenderLiving}
 * accepts the substitution.
 */
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {

    /**
     * The descriptor pins the exact render overload so the injection fails loudly if the signature
     * differs.
     */
    @Inject(
            method = "method_3936(Lnet/minecraft/class_1297;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void selvolio$disguiseRender(class_1297 entity, float entityYaw, float partialTicks,
                                            class_4587 poseStack, class_4597 buffers, int packedLight,
                                            CallbackInfo ci) {
        // Only partialTicks is forwarded; HelmetDisguise computes its own interpolated yaw and
        // ignores entityYaw.
        if (HelmetDisguise.onRenderLiving(entity, partialTicks, poseStack, buffers, packedLight)) {
            ci.cancel();
        }
    }
}
