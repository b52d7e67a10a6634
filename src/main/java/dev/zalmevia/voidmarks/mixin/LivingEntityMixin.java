/*
 * Injects at the head of class_1309's damage method. When TimeFieldManager.queueFrozenDamage takes
 * the hit, the method returns false at once and applies nothing. TimeFieldTest expects such queued
 * hits to land after the field closes.
 */
package dev.zalmevia.voidmarks.mixin;

import dev.zalmevia.voidmarks.bendtime.TimeFieldManager;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hits on an entity held by a time field are queued until it is free. */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void voidmarks$queueFrozenDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (TimeFieldManager.queueFrozenDamage((class_1309) (Object) this, source, amount)) cir.setReturnValue(false);
    }
}
