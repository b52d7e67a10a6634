/*
 * Lowers the pitch of world sounds while ClientTimeFields.insideLevel is positive. Because it
 * hooks the return, it works on the pitch vanilla has already computed. Sounds in the categories
 * field_15253 and field_15250 keep that value unchanged.
 */
package dev.zalmevia.voidmarks.client.mixin;

import dev.zalmevia.voidmarks.client.ClientTimeFields;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Inside a slowed time field, pull the pitch of world sounds down; two
 * categories are left at their normal pitch.
 */
@Mixin(class_1140.class)
public abstract class SoundSystemMixin {

    @Inject(method = "getAdjustedPitch", at = @At("RETURN"), cancellable = true)
    private void voidmarks$slowWorldPitch(class_1113 sound, CallbackInfoReturnable<Float> cir) {
        if (ClientTimeFields.insideLevel <= 0) return;
        class_3419 category = sound.method_4774();
        if (category == class_3419.field_15253 || category == class_3419.field_15250) {
            return;
        }
        // Scales by 0.8 and clamps to 0.5..2.0. A pitch of 1.0 becomes 0.8, while 0.55 becomes
        // 0.44 and is raised to 0.5.
        cir.setReturnValue(class_3532.method_15363(cir.getReturnValueF() * 0.8f, 0.5f, 2.0f));
    }
}
