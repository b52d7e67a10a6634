/*
 * Injects at the head of class_638's tickEntity and cancels the call whenever
 * ClientTimeFields.shouldSkipClientTick returns true, so that entity's client tick is skipped for
 * that pass; the check repeats on every call.
 */
package dev.zalmevia.voidmarks.client.mixin;

import dev.zalmevia.voidmarks.client.ClientTimeFields;

import net.minecraft.class_1297;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Entities inside a time field stop their client-side ticking. */
@Mixin(class_638.class)
public abstract class ClientWorldMixin {

    @Inject(method = "tickEntity", at = @At("HEAD"), cancellable = true)
    private void voidmarks$freeze(class_1297 entity, CallbackInfo ci) {
        if (ClientTimeFields.shouldSkipClientTick(entity)) ci.cancel();
    }
}
