/*
 * Draws a short-lived ring that grows and fades where it spawns. The constructor clears the motion
 * fields and sets the lifetime, size, alpha and tint. Each tick then recomputes size and alpha
 * from the fraction of the lifetime used, and Factory creates one ring per spawn request.
 */
package dev.zalmevia.voidmarks.client.particle;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/** A ring of time that expands outward and fades. */
public class TimeRippleParticle extends class_4003 {

    protected TimeRippleParticle(class_638 world, double x, double y, double z,
                                 class_4002 sprites) {
        super(world, x, y, z, 0, 0, 0);
        method_18140(sprites);
        field_3852 = field_3869 = field_3850 = 0;
        field_3844 = 0;
        field_3862 = false;
        // method_43048(4) yields 0 to 3, so the ring lasts 8 to 11 ticks.
        field_3847 = 8 + field_3840.method_43048(4);
        field_17867 = 0.14f;
        field_3841 = 0.42f;
        field_3861 = 0.72f;
        field_3842 = 0.86f;
        field_3859 = 1.0f;
    }

    @Override
    public int method_3068(float tint) {
        return 0xF000F0;
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // Skips the resize once the base tick has set field_3843.
        if (field_3843) return;
        // At age 4 of 8, t is 0.5, giving size 0.14 + 0.375 = 0.515 and alpha 0.42 × 0.75 = 0.315.
        // Alpha reaches 0 at t = 1.
        float t = (float) field_3866 / field_3847;
        field_17867 = 0.14f + t * 0.75f;
        field_3841 = 0.42f * (1 - t * t);
    }

    public record Factory(class_4002 sprites) implements class_707<class_2400> {
        @Override
        public class_703 method_3090(class_2400 type, class_638 world,
                                     double x, double y, double z, double vx, double vy, double vz) {
            // The spawn velocity arguments are ignored.
            return new TimeRippleParticle(world, x, y, z, sprites);
        }
    }
}
