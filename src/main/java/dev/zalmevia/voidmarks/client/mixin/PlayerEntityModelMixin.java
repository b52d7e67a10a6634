package dev.zalmevia.voidmarks.client.mixin;

import dev.zalmevia.voidmarks.VoidMarksConfig;
import dev.zalmevia.voidmarks.client.ClientBend;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The MMD-style charge-up gesture, posed onto the third-person player model so
 * other people — and your own third-person camera — see you gather your power.
 * Nobody else sees your first-person arm (see {@link HeldItemRendererMixin}).
 * Runs after the vanilla walk/idle pose so the charge always reads on top of it.
 */
@Mixin(class_591.class)
public abstract class PlayerEntityModelMixin<T extends class_1309> {

    /**
     * At TAIL the vanilla pose is already set, so the lerps below blend from it.
     */
    @Inject(method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void voidmarks$chargePose(T entity, float limbAngle, float limbDistance,
                                      float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        // Covers channeling AND the ease-back as the charge drops, so the arm
        // eases down instead of snapping when you stop.
        if (!(entity instanceof class_742 player)) return;
        // The ease is keyed by this player's entity id, so every rendered player gets its own
        // ease.
        float ease = ClientBend.smoothEaseFor(player.method_5628());
        if (ease <= 0.01f) return;
        VoidMarksConfig.BendTime cfg = VoidMarksConfig.INSTANCE.bendTime;
        // Intensity scales the gesture in the same 0..2 range the first-person arm uses.
        float e = ease * (float) class_3532.method_15350(cfg.animationIntensity, 0.0, 2.0);
        if (e <= 0.01f) return;

        @SuppressWarnings("unchecked")
        class_591<T> model = (class_591<T>) (Object) this;
        boolean right = player.method_6068() == class_1306.field_6183;
        // The arm follows the player's handedness, and the matching sleeve is picked the same way.
        class_630 arm = right ? model.field_3401 : model.field_27433;
        class_630 sleeve = right ? model.field_3486 : model.field_3484;

        float shake = 0.055f * e * (float) class_3532.method_15350(cfg.armShakeIntensity, 0.0, 2.0);
        // Head angles come in degrees, and 0.017453292 turns them into radians. -1.5708 is a
        // quarter turn, so the arm follows the gaze: a headPitch of 30 gives about -1.047.
        float targetPitch = -1.5708f + headPitch * 0.017453292f;
        float targetYaw = (right ? -0.1f : 0.1f) + headYaw * 0.017453292f;

        // Hold the arm forward, fluttering around that pose — the "ready to unleash it" wobble.
        arm.field_3654 = class_3532.method_16439(e, arm.field_3654, targetPitch)
                + class_3532.method_15374(animationProgress * 2.1f) * shake;
        // At e 1 each angle lands on its target. Above 1 the lerp runs past it, so intensity 2
        // exaggerates the pose.
        arm.field_3675 = class_3532.method_16439(e, arm.field_3675, targetYaw)
                + class_3532.method_15374(animationProgress * 1.7f) * shake * 0.6f;
        arm.field_3674 = class_3532.method_16439(e, arm.field_3674, right ? 0.05f : -0.05f)
                + class_3532.method_15374(animationProgress * 2.7f) * shake * 0.5f;

        // The sleeve copies the arm only after all three angles are set, or the outer layer would
        // lag the arm.
        sleeve.method_17138(arm);
    }
}
