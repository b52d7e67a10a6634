/*
 * Mixin accessor interface that lets other code write the mixed-in class's jumping field through a
 * generated setter.
 */
package dev.zalmevia.voidmarks.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface LivingEntityAccessor {
    @Accessor("jumping")
    void voidmarks$setJumping(boolean jumping);
}
