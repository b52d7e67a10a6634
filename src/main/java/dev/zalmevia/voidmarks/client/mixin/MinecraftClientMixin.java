package dev.zalmevia.voidmarks.client.mixin;

import dev.zalmevia.voidmarks.client.ClientBend;
import dev.zalmevia.voidmarks.client.ClientControlled;
import dev.zalmevia.voidmarks.client.ClientPossession;
import dev.zalmevia.voidmarks.net.ModPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While possessing, left click is the attack button (hit whatever entity the
 * crosshair is on), use/place is swallowed, and mining is blocked.
 * A time-locked or controlled player has all interaction blocked the same way.
 */
@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    @Shadow public class_239 field_1765;

    @Inject(method = "doAttack", at = @At("HEAD"), cancellable = true)
    private void voidmarks$attack(CallbackInfoReturnable<Boolean> cir) {
        if (ClientPossession.active()) {
            // Only an entity under the crosshair is sent, by its id. A block hit or a miss sends
            // nothing.
            if (ClientPossession.allowAttack && field_1765 instanceof class_3966 hit) {
                ClientPlayNetworking.send(new ModPayloads.PossessAttackPayload(hit.method_17782().method_5628()));
            }
            // Returning false cancels the vanilla attack even when nothing was sent.
            cir.setReturnValue(false);
            return;
        }
        // Outside possession, being time-locked or controlled cancels the attack without sending
        // anything.
        if (ClientBend.timeLocked || ClientControlled.active) cir.setReturnValue(false);
    }

    /** Possession, your own stopped body, or being controlled all freeze place/use. */
    @Inject(method = "doItemUse", at = @At("HEAD"), cancellable = true)
    private void voidmarks$use(CallbackInfo ci) {
        if (ClientPossession.active() || ClientBend.timeLocked || ClientControlled.active) ci.cancel();
    }

    /**
     * This is cancelled at HEAD, so holding the mining key makes no progress in any of the three
     * states.
     */
    @Inject(method = "handleBlockBreaking", at = @At("HEAD"), cancellable = true)
    private void voidmarks$blockBreaking(boolean holding, CallbackInfo ci) {
        if (ClientPossession.active() || ClientBend.timeLocked || ClientControlled.active) ci.cancel();
    }
}
