package dev.zalmevia.voidmarks.client.particle;

import dev.zalmevia.voidmarks.ModParticles;
import dev.zalmevia.voidmarks.client.ClientBend;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * A drifting mote of condensed time that fades and dissolves over a few seconds,
 * or is drawn into the hand of a nearby channeling player. Pure client visual.
 * See {@link dev.zalmevia.voidmarks.client.ClientBend}.
 */
public class TimeWispParticle extends class_4003 {

    private final boolean fragment;
    private final float baseAlpha;
    private final float baseScale;
    /** Accumulates the direction for the channeling spiral. */
    private float wanderAngle;
    private final float wanderSpeed;
    /** Brief brighten-frames, a per-wisp twinkle. */
    private int flashTicks;

    protected TimeWispParticle(class_638 world, double x, double y, double z,
                               double vx, double vy, double vz,
                               class_4002 sprites, boolean fragment) {
        super(world, x, y, z, 0, 0, 0);
        method_18140(sprites);
        this.fragment = fragment;

        // Weightless and non-colliding: motion comes from the spawn velocity and the
        // steering in method_3070().
        this.field_3852 = vx;
        this.field_3869 = vy;
        this.field_3850 = vz;
        this.field_3844 = 0.0f;
        this.field_3862 = false;

        // Fragments are short-lived sparks; the big motes hang around for 70-99 ticks.
        this.field_3847 = fragment ? 7 + this.field_3840.method_43048(6) : 70 + this.field_3840.method_43048(30);
        this.baseScale = fragment ? 0.028f : 0.05f + this.field_3840.method_43057() * 0.04f;
        this.field_17867 = baseScale;
        this.baseAlpha = fragment ? 0.5f : 0.35f;
        this.field_3841 = baseAlpha;

        // Soft cyan / blue-periwinkle with a little per-mote shade variation.
        this.field_3861 = 0.58f + this.field_3840.method_43057() * 0.10f;
        this.field_3842 = 0.86f + this.field_3840.method_43057() * 0.08f;
        this.field_3859 = 0.82f + this.field_3840.method_43057() * 0.14f;

        // Each mote gets its own wander direction and drift speed (sign = spiral sense).
        this.wanderAngle = this.field_3840.method_43057() * 6.2831855f;
        // The angle steps 0.14 to 0.28 radians per tick, with a random sign.
        this.wanderSpeed = (0.14f + this.field_3840.method_43057() * 0.14f) * (this.field_3840.method_43056() ? 1 : -1);
    }

    @Override
    public int method_3068(float tint) {
        return 0xF000F0;
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    /** Nearest player channeling within range, or null. */
    private class_1657 findChannelingTarget() {
        class_1657 best = null;
        // This is compared against squared distances, so the bound is 81, not 9.
        double bestSq = 9.0 * 9.0; // within ~9 blocks of this mote
        // Ids that no longer resolve, or that belong to a dead player, are skipped. On a tie the
        // first one found is kept.
        for (int id : ClientBend.CHARGING_PLAYERS) {
            class_1297 entity = this.field_3851.method_8469(id);
            if (entity instanceof class_1657 p && p.method_5805()) {
                double d = p.method_5649(this.field_3874, this.field_3854, this.field_3871);
                if (d < bestSq) {
                    bestSq = d;
                    best = p;
                }
            }
        }
        return best;
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // Stop once super has expired the mote.
        if (field_3843) return;
        // The channeling branch caps the age, so there t stays below 1.
        float t = (float) field_3866 / field_3847;
        wanderAngle += wanderSpeed;

        // Fragments never seek a hand and always take the resting branch.
        class_1657 target = fragment ? null : findChannelingTarget();
        if (target != null) {
            // Channeling: drift toward and swirl around the player's hand.
            class_243 hand = ClientBend.handPos(target);
            class_243 toHand = hand.method_1023(this.field_3874, this.field_3854, this.field_3871);
            double dist = toHand.method_1033();
            // Absorbed into the hand: burst, then end the mote right here.
            if (dist < 0.28) {
                for (int i = 0; i < 3; i++) {
                    this.field_3851.method_8406(ModParticles.TIME_TRAIL,
                            this.field_3874, this.field_3854, this.field_3871,
                            (this.field_3840.method_43057() - 0.5f) * 0.03,
                            (this.field_3840.method_43057() - 0.5f) * 0.03 + 0.008,
                            (this.field_3840.method_43057() - 0.5f) * 0.03);
                }
                this.method_3085();
                return;
            }
            // Fly a touch faster the closer it gets to the hand.
            double pull = 0.055 + 0.10 * Math.max(0.0, 1.0 - dist / 4.0);
            // Scaling by pull / dist makes the step length equal to pull. dist is at least 0.28
            // here, so there is no divide by zero.
            class_243 desired = toHand.method_1021(pull / dist);
            // A sideways swirl around the hand that shrinks as the mote closes in.
            class_243 axis = toHand.method_1036(new class_243(0, 1, 0));
            // The axis is near zero when the hand is straight above or below. The swirl is skipped
            // then rather than normalising a zero vector.
            if (axis.method_1027() > 1.0E-4) {
                class_243 swirl = axis.method_1029().method_1021(Math.sin(wanderAngle) * 0.012 * dist / 4.0);
                desired = desired.method_1019(swirl);
            }
            // Gentle bob so the approach feels alive rather than ruler-straight.
            desired = desired.method_1031(0, Math.cos(wanderAngle * 0.7) * 0.006, 0);
            // Velocity moves 12% of the way toward the desired step each tick instead of snapping
            // to it.
            this.field_3852 = class_3532.method_16436(0.12, this.field_3852, desired.field_1352);
            this.field_3869 = class_3532.method_16436(0.12, this.field_3869, desired.field_1351);
            this.field_3850 = class_3532.method_16436(0.12, this.field_3850, desired.field_1350);
            // Hold alive while being drawn in.
            if (field_3866 > field_3847 - 10) field_3866 = field_3847 - 10;
            // Light up, and swell a touch, the closer it gets to the hand.
            float closeness = (float) class_3532.method_15350(1.0 - dist / 4.0, 0.0, 1.0);
            // closeness is 0 at 4 blocks or more and 1 at the hand. At 2 blocks the alpha is
            // 0.625.
            this.field_3841 = class_3532.method_16439(closeness, 0.3f, 0.95f);
            this.field_17867 = baseScale * (0.8f + 0.7f * closeness);
            this.field_3861 = class_3532.method_16439(closeness, 0.58f, 0.85f);
            this.field_3842 = class_3532.method_16439(closeness, 0.86f, 0.97f);
            this.field_3859 = class_3532.method_16439(closeness, 0.85f, 1.0f);
        } else {
            // At rest: a near-still hang with a tiny wander and whisper of buoyancy.
            this.field_3852 = (this.field_3852 + Math.cos(wanderAngle) * 0.002) * 0.96;
            // Each axis keeps 96% per tick after its nudge, so leftover pull from a lost target
            // fades out.
            this.field_3869 = (this.field_3869 + 0.0006) * 0.96;
            this.field_3850 = (this.field_3850 + Math.sin(wanderAngle) * 0.002) * 0.96;
            // Free-floating motes dissolve over their lifetime.
            float dissolve = t * t;
            // Because the fade follows t², alpha is still 75% of base halfway through.
            this.field_3841 = baseAlpha * (1.0f - dissolve);
            // Shrinking starts after 55% of the lifetime and reaches 0.55 of base at the end.
            this.field_17867 = baseScale * (t > 0.55f ? 1.0f - (t - 0.55f) : 1.0f);
        }

        // Occasional brief shimmer-flash — a per-mote twinkle so a captive cloud
        // never looks static. Big motes only; fragments already read as sparks.
        if (flashTicks > 0) {
            // The flash overrides the alpha and scale that either branch just set.
            flashTicks--;
            this.field_3841 = Math.min(1.0f, this.field_3841 + 0.5f);
            this.field_17867 = baseScale * 1.7f;
        } else if (!fragment && this.field_3840.method_43048(50) == 0) {
            // There is a 1-in-50 chance per tick. A flash lasts two ticks and can't retrigger
            // while it runs.
            flashTicks = 2;
        }
    }

    public record Factory(class_4002 sprites, boolean fragment)
            implements class_707<class_2400> {
        @Override
        public class_703 method_3090(class_2400 type, class_638 world,
                                     double x, double y, double z, double vx, double vy, double vz) {
            return new TimeWispParticle(world, x, y, z, vx, vy, vz, sprites, fragment);
        }
    }
}
