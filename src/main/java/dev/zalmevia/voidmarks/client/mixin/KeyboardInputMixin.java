/*
 * Rewrites the input state after the vanilla tick has filled it. Three cases are checked in order,
 * and the first that applies wins. A controlled player takes the controller's movement. A
 * time-locked player who is not possessing gets every movement value and key flag cleared. A
 * possessing player has the keys just read handed to ClientPossession and then cleared. If none of
 * these applies, the keyboard result is left as it is.
 */
package dev.zalmevia.voidmarks.client.mixin;

import dev.zalmevia.voidmarks.client.ClientBend;
import dev.zalmevia.voidmarks.client.ClientControlled;
import dev.zalmevia.voidmarks.client.ClientPossession;

import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Movement of your possessed entity: WASD/jump/shift drive it (you control its
 * movement animations just by walking); the player is frozen in place.
 */
@Mixin(class_743.class)
public abstract class KeyboardInputMixin {

    @Inject(method = "tick", at = @At("TAIL"))
    private void voidmarks$redirectInput(boolean slowDown, float slowDownFactor, CallbackInfo ci) {
        // Being controlled: the controller's input replaces the keyboard.
        if (ClientControlled.active) {
            class_744 ki = (class_744) (Object) this;
            // Sneaking caps the speed at 0.3 and takes precedence over slowDown; slowDownFactor
            // applies only when slowDown is set. For example, forward 1.0 while sneaking becomes
            // 0.3.
            float mult = ClientControlled.sneak ? 0.3f : slowDown ? slowDownFactor : 1f;
            ki.field_3905 = ClientControlled.forward * mult;
            ki.field_3907 = ClientControlled.sideways * mult;
            // The four direction flags follow the sign of the values just written, so a zero value
            // clears both flags of its pair.
            ki.field_3910 = ki.field_3905 > 0.0f;
            ki.field_3909 = ki.field_3905 < 0.0f;
            ki.field_3908 = ki.field_3907 > 0.0f;
            ki.field_3906 = ki.field_3907 < 0.0f;
            ki.field_3904 = ClientControlled.jump;
            ki.field_3903 = ClientControlled.sneak;
            return;
        }
        // Time-locked: the player's own body is frozen in place.
        if (ClientBend.timeLocked && !ClientPossession.active()) {
            class_744 ki = (class_744) (Object) this;
            ki.field_3905 = 0;
            ki.field_3907 = 0;
            ki.field_3910 = false;
            ki.field_3909 = false;
            ki.field_3908 = false;
            ki.field_3906 = false;
            ki.field_3904 = false;
            ki.field_3903 = false;
            return;
        }
        if (!ClientPossession.active()) return;
        class_744 ki = (class_744) (Object) this;
        // The capture must come before the clearing below, or ClientPossession would receive only
        // zeros.
        ClientPossession.capture(ki.field_3905, ki.field_3907,
                ki.field_3904, ki.field_3903);
        ki.field_3905 = 0;
        ki.field_3907 = 0;
        ki.field_3910 = false;
        ki.field_3909 = false;
        ki.field_3908 = false;
        ki.field_3906 = false;
        ki.field_3904 = false;
        ki.field_3903 = false;
    }
}
