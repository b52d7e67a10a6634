/*
 * Creates three simple particle types as static fields when the class loads; register then hands
 * each one to method_10230 under its own id in the voidmarks namespace. VoidMarks.onInitialize
 * calls register during startup.
 */
package dev.zalmevia.voidmarks;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** The mod's particle types: the charging wisps, their trail fragments and the hand ripples. */
public final class ModParticles {
    /**
     * These fields exist from class load on, but they have ids only after register runs.
     */
    public static final class_2400 TIME_WISP = FabricParticleTypes.simple();
    public static final class_2400 TIME_TRAIL = FabricParticleTypes.simple();
    public static final class_2400 TIME_RIPPLE = FabricParticleTypes.simple();

    public static void register() {
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("voidmarks", "time_wisp"), TIME_WISP);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("voidmarks", "time_trail"), TIME_TRAIL);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("voidmarks", "time_ripple"), TIME_RIPPLE);
    }

    private ModParticles() {}
}
