package dev.zalmevia.voidmarks.client.mixin;

import net.minecraft.class_2960;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the renderer's post-processor loader so a post shader can be loaded on demand. */
@Mixin(class_757.class)
public interface GameRendererInvoker {

    /**
     * The string must match the target method's name, since Mixin looks it up when the class
     * loads.
     */
    @Invoker("loadPostProcessor")
    void voidmarks$loadPostProcessor(class_2960 id);
}
