/*
 * Injects at the head of class_3218's tickEntity and cancels it whenever
 * TimeFieldManager.shouldSkipTick says so; TimeFieldTest expects a zombie inside a field to keep
 * exactly its position for 40 ticks.
 */
package dev.zalmevia.voidmarks.mixin;

import dev.zalmevia.voidmarks.bendtime.TimeFieldManager;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Entities held by a time field skip their server tick. */
@Mixin(class_3218.class)
public abstract class ServerWorldMixin {

    @Inject(method = "tickEntity", at = @At("HEAD"), cancellable = true)
    private void voidmarks$freeze(class_1297 entity, CallbackInfo ci) {
        if (TimeFieldManager.shouldSkipTick(entity)) ci.cancel();
    }
}
