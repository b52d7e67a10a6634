package dev.zalmevia.voidmarks.mixin;

import dev.zalmevia.voidmarks.possession.PossessionManager;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A possessed mob is driven by its possessor instead of its own AI. */
@Mixin(class_1308.class)
public abstract class MobEntityMixin {

    @Inject(method = "tickNewAi", at = @At("HEAD"), cancellable = true)
    private void voidmarks$possessedControl(CallbackInfo ci) {
        // While applyControl returns true, the mob's own AI step is skipped for that tick and the
        // possessor's input drives it.
        if (PossessionManager.applyControl((class_1308) (Object) this)) ci.cancel();
    }
}
