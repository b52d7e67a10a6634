package dev.zalmevia.voidmarks.client.mixin;

import dev.zalmevia.voidmarks.VoidMarksConfig;
import dev.zalmevia.voidmarks.client.ClientBend;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The MMD-style charge-up gesture for your own arm; everyone else's arms get the
 *  same gesture from {@link PlayerEntityModelMixin} posing the third-person model.
 *  Main hand only, and only while charging — the normal swing animation is untouched. */
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {

    @Inject(method = "renderFirstPersonItem", at = @At("HEAD"))
    private void voidmarks$chargeAnim(class_742 player, float tickProgress, float pitch,
                                      class_1268 hand, float swingProgress, class_1799 item,
                                      float equipProgress, class_4587 matrices,
                                      class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Only the main hand gets the gesture. Any other hand returns before the matrices
        // are touched.
        if (hand != class_1268.field_5808) return;
        float raw = class_3532.method_16439(tickProgress, ClientBend.prevChargeAnim, ClientBend.chargeAnim);
        // Near-zero progress is skipped, so an idle arm is never nudged by leftover fractions.
        if (raw <= 0.01f) return;
        VoidMarksConfig.BendTime cfg = VoidMarksConfig.INSTANCE.bendTime;
        // This is smoothstep times the intensity, which is held to 0..2. Raw 0.5 gives 0.5 and raw
        // 0.25 gives about 0.156, so e can reach 2.
        float e = raw * raw * (3f - 2f * raw) * (float) class_3532.method_15350(cfg.animationIntensity, 0.0, 2.0);
        if (e <= 0.01f) return;

        // Age plus the partial tick gives a continuous time, so the wobble doesn't step once per
        // tick.
        float t = player.field_6012 + tickProgress;
        float shake = 0.02f * e * (float) class_3532.method_15350(cfg.armShakeIntensity, 0.0, 2.0);
        // The arm comes forward as it channels, like a bow draw.
        float extension = 0.42f * e * (float) class_3532.method_15350(cfg.armExtension, 0.0, 2.0);
        // Spacetime thrumming through it — a low forward-axis pulse.
        float pulse = 0.035f * e * class_3532.method_15374(t * 1.6f);
        // This sign mirrors every sideways offset and the roll for the other handedness.
        float side = player.method_6068() == class_1306.field_6182 ? -1f : 1f;

        // Brought in toward the body and pushed out, oscillating around the rest pose.
        matrices.method_46416(side * -0.24f * e
                        + shake * (class_3532.method_15374(t * 3.9f) + 0.5f * class_3532.method_15374(t * 8.3f)),
                0.10f * e + shake * class_3532.method_15374(t * 5.1f),
                -(extension + pulse));
        // Rotate about the fist, not the torso.
        float pivotX = 0.56f * side, pivotY = -0.52f, pivotZ = -0.72f;
        // The translate back at the end must use these same pivot values, or the arm ends up
        // shifted after rotating.
        matrices.method_46416(pivotX, pivotY, pivotZ);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-10f * e
                + 2f * e * class_3532.method_15374(t * 6.1f)));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(side * -7f * e
                + 3f * e * class_3532.method_15374(t * 4.3f)));
        matrices.method_46416(-pivotX, -pivotY, -pivotZ);
    }
}
