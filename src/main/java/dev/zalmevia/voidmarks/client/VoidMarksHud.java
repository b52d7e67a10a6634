package dev.zalmevia.voidmarks.client;

import dev.zalmevia.voidmarks.VoidMarksConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * The Void Marks rune HUD — the bottom-center Void Energy circle.
 *
 * <p>The ring is drawn with plain filled pixels (a thresholded radial band in the
 * renderer's own screen scale), and the number of remaining stored seconds sits
 * in its center.
 */
public final class VoidMarksHud {
    /** Ring radius in GUI pixels. */
    private static final int RADIUS = 8;

    private static final double ARC_HALF_DEG = 30.0;    // half-width (degrees) of each of the four arcs
    /** HUD palette. */
    private static final int GREEN   = 0x80FF20;
    private static final int CYAN    = 0xBFE9F5;
    private static final int CRIMSON = 0xB84040;
    private static final int VIOLET  = 0x8A55C2;

    /** Smoothed overall opacity multiplier (fades in). */
    private static float fade = 0f;
    /** Smoothed rotation state: current angle (rad) and current speed (rad/s).
     *  Spinning is faster while Bend Time is active and eases between speeds. */
    private static float rotation = 0f;
    private static float rotationSpeed = 0f;
    /** Smoothed color (current blend toward the active mode color). */
    private static float curR = ((GREEN >> 16) & 255) / 255f;
    private static float curG = ((GREEN >> 8) & 255) / 255f;
    private static float curB = (GREEN & 255) / 255f;
    /** Eased blend weight for the overlap "split" tint. */
    private static float splitBlend = 0f;
    private static long lastFrameNanos = 0;

    public static void render(class_332 context) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1690.field_1842) return;

        VoidMarksConfig.Visual vis = VoidMarksConfig.INSTANCE.visual;

        int w = context.method_51421();
        int h = context.method_51443();

        // Real frame delta, clamped to 0.1 s.
        long now = System.nanoTime();
        // The first frame has no previous timestamp, so it assumes roughly 60 fps; the 0.1 s cap
        // keeps a stall or pause from making every eased value and spark jump in one step.
        float dt = lastFrameNanos == 0 ? 0.016f : class_3532.method_15363((now - lastFrameNanos) / 1_000_000_000f, 0f, 0.1f);
        lastFrameNanos = now;
        // Seconds phase for the pulse, wrapped every 1000 s.
        float seconds = (now % 1_000_000_000_000L) / 1_000_000_000f;
        boolean animate = vis.hudAnimations;

        // Blue veil over the whole screen while inside stopped time.
        if (ClientTimeFields.insideLevel > 0 && vis.stopTimeScreenEffect) {
            context.method_25294(0, 0, w, h, 0x2C22385C);
        }

        // ── State ─────────────────────────────────────────────────────────
        boolean self     = ClientTimeFields.selfActive;
        boolean possess  = ClientPossession.active();
        boolean channel  = ClientBend.charging();
        // A negative bank count means unlimited energy, shown as the infinity caption instead of a
        // number.
        boolean infinite = ClientBend.bankTicks < 0;
        // Nothing in use and an empty bank: the rune dims and stops spinning.
        boolean empty = !self && !possess && !channel && (ClientBend.bankTicks == 0);

        fade = approach(fade, 1f, dt * 5.0f);
        // Since fade only rises toward 1, this skips just the first few frames after startup while
        // the ring would be nearly invisible.
        if (fade <= 0.04f) return;

        // Target color and pulse for the current state. During overlap the
        // ring's tint splits into two halves (see runeCircle).
        int target;
        float alphaTarget = 1f;
        float splitTarget = 0f;
        if (self && possess) {
            target = lerpRgb(CRIMSON, VIOLET, 0.5f);   // both: midway + per-half split
            splitTarget = 1f;
            if (animate) alphaTarget = 0.90f + 0.10f * class_3532.method_15374(seconds * 1.6f);
        } else if (self) {
            target = CRIMSON;   // Bend Time only
            if (animate) alphaTarget = 0.92f + 0.08f * class_3532.method_15374(seconds * 2.2f);
        } else if (possess) {
            target = VIOLET;   // Possession only
            if (animate) alphaTarget = 0.86f + 0.14f * class_3532.method_15374(seconds * 1.2f);
        } else if (channel) {
            // While charging, the color moves from green toward cyan as the bank fills.
            float fillFrac = class_3532.method_15363((float) ClientBend.bankTicks
                    / Math.max(1, ClientBend.maxBankTicks), 0f, 1f);
            target = lerpRgb(GREEN, CYAN, fillFrac);
            if (animate) alphaTarget = 0.90f + 0.10f * class_3532.method_15374(seconds * 3.0f);
        } else if (empty) {
            target = 0x6E6E76; // dull, off
        } else {
            target = GREEN;    // idle
        }

        // Ease the color, the split blend, and the rotation RATE toward their targets.
        float ease = Math.min(1f, dt * 4f);
        curR += ((target >> 16 & 255) / 255f - curR) * ease;
        curG += ((target >> 8 & 255) / 255f - curG) * ease;
        curB += ((target & 255) / 255f - curB) * ease;
        splitBlend = approach(splitBlend, splitTarget, dt * 3f);

        // Spin only while animations are on and the rune isn't empty; faster during Bend Time.
        float rotTarget = (!animate || empty) ? 0f
                : (self ? 0.8f : 0.28f) * (float) class_3532.method_15350(vis.rotationSpeed, 0.0, 4.0);
        rotationSpeed = approach(rotationSpeed, rotTarget, dt * 2.5f);
        // Speed is integrated rather than set, so changing state changes spin rate smoothly
        // without a jump in angle.
        rotation += rotationSpeed * dt;

        int cx = w / 2 + vis.hudOffsetX;
        // The ring center sits 49 GUI pixels above the bottom edge before the user offset.
        int cy = h - 49 + vis.hudOffsetY;

        float alpha = (float) class_3532.method_15350(vis.hudOpacity, 0.1, 1.0) * fade * alphaTarget;
        // Channels come from floats in 0..1, so truncation gives 0..255 without masking.
        int rgb = ((int) (curR * 255) << 16) | ((int) (curG * 255) << 8) | (int) (curB * 255);

        float scale = (float) class_3532.method_15350(vis.hudScale, 0.5, 2.0);
        boolean scaled = Math.abs(scale - 1f) > 0.01f;
        // Scaling is done about the ring center (translate, scale, translate back) so the rune
        // grows in place; the matrix push is skipped when the scale is effectively 1.
        if (scaled) {
            context.method_51448().method_22903();
            context.method_51448().method_46416(cx, cy, 0f);
            context.method_51448().method_22905(scale, scale, 1f);
            context.method_51448().method_46416(-cx, -cy, 0f);
        }
        runeCircle(context, mc.field_1772, cx, cy, rotation, rgb, splitBlend,
                Math.min(1f, alpha), infinite ? "∞" : String.valueOf(ClientBend.bankTicks / 20));
        if (animate && vis.particlesEnabled) tickHudSparks(context, cx, cy, dt, self, possess, fade);
        // This pop must stay paired with the push above under the same condition, or the matrix
        // stack is left unbalanced.
        if (scaled) context.method_51448().method_22909();
    }

    /**
     * Draws the rune as a thin ring of four arcs, each centered 45° off the
     * rotating axes, with soft ~10° ends. The caption is drawn centered in the
     * ring.
     */
    private static void runeCircle(class_332 ctx, class_327 tr, int cx, int cy,
                                   float rotRad, int rgb, float split, float alpha, String caption) {
        double rotDeg = Math.toDegrees(rotRad);

        // The loop spans one pixel beyond the radius so the outer band edge at 8.15 is fully
        // covered.
        for (int y = -RADIUS - 1; y <= RADIUS + 1; y++) {
            for (int x = -RADIUS - 1; x <= RADIUS + 1; x++) {
                double r = Math.sqrt((double) x * x + (double) y * y);
                if (r < 7.1 || r > 8.15) continue;                  // radial band (no center hole)
                double deg = Math.toDegrees(Math.atan2(x, -y));     // 0° = up, clockwise
                // Folding the angle into a 90° period gives four identical arcs; the double modulo
                // keeps negative angles positive. Example: deg 100, rot 10 gives 90 % 90 = 0, off
                // 45, a gap center.
                double off = Math.abs(((deg - rotDeg) % 90 + 90) % 90 - 45);   // 0 = arc center, 45 = gap center
                if (off > ARC_HALF_DEG) continue;                   // in a gap between arcs
                // Alpha ramps from 0 at the arc end to full 10° inward; with 30° half-width, the
                // middle 40° of each arc is fully opaque.
                float m = (float) class_3532.method_15350((ARC_HALF_DEG - off) / 10.0, 0, 1);  // ~10°-soft arc ends
                int c = rgb;
                // Overlap "split": when both Possession and Bend Time are active,
                // the left half leans toward the Possession violet and the right
                // half toward the Bend Time crimson. Eased by `split` so the
                // transition into/out of the overlap is smooth.
                if (split > 0.01f) {
                    // x from -8 to 8 maps to side 0 to 1, so x = 0 gets an even violet-crimson
                    // mix.
                    float side = class_3532.method_15363((x + RADIUS) / (2f * RADIUS), 0f, 1f);  // 0=left, 1=right
                    int splitC = lerpRgb(VIOLET, CRIMSON, side);
                    // At most 55% of the split tint is applied, so the shared midway color still
                    // shows through.
                    c = lerpRgb(rgb, splitC, 0.55f * split);
                }
                // Each ring pixel is a single 1x1 fill with alpha packed into the top byte of the
                // color.
                ctx.method_25294(cx + x, cy + y, cx + x + 1, cy + y + 1, ((int) (alpha * m * 255) << 24) | c);
            }
        }

        // The caption is drawn slightly more opaque than the ring so the number stays readable;
        // near-transparent text is skipped.
        int al = (int) (Math.min(1f, alpha + 0.15f) * 255);
        if (al <= 8) return;
        int tw = tr.method_1727(caption);
        // Number drawn centered in the ring.
        ctx.method_25303(tr, caption, cx - tw / 2 + 1, cy - 4, (al << 24) | rgb);
    }

    // ── HUD sparks (energy particles bursting off the ring) ───────────────
    private static final class HudSpark {
        float x, y, vx, vy, life, maxLife;
        int rgb;
        boolean flash;
    }

    private static final ArrayList<HudSpark> SPARKS = new ArrayList<>();
    private static final Random SPARK_RANDOM = new Random();

    /** Spawns sparks on the rune ring while a power is active and integrates
     *  them (they burst outward, drift up and fade) — drawn in screen pixels. */
    private static void tickHudSparks(class_332 ctx, int cx, int cy, float dt,
                                      boolean self, boolean possess, float fade) {
        boolean both = self && possess;
        // Spawn chance scales with frame time, about 14 sparks per second on average, capped at 30
        // alive.
        if ((self || possess) && SPARKS.size() < 30 && SPARK_RANDOM.nextFloat() < dt * 14f) {
            HudSpark s = new HudSpark();
            double ang = SPARK_RANDOM.nextDouble() * Math.PI * 2;
            double rd = 7.5 + SPARK_RANDOM.nextDouble() * 2.0;       // start around the rune band
            s.x = cx + (float) (Math.cos(ang) * rd);
            s.y = cy + (float) (Math.sin(ang) * rd);
            // initial outward burst (px/s), with an upward kick
            s.vx = (float) (Math.cos(ang) * (4.0 + SPARK_RANDOM.nextDouble() * 7.0));
            // Screen y grows downward, so subtracting 5 gives every spark an upward kick.
            s.vy = (float) (Math.sin(ang) * (4.0 + SPARK_RANDOM.nextDouble() * 7.0)) - 5f;
            s.maxLife = 0.5f + SPARK_RANDOM.nextFloat() * 0.6f;
            s.life = s.maxLife;
            if (both && SPARK_RANDOM.nextInt(6) == 0) {
                s.rgb = 0xE878C8;     // larger flash spark
                s.flash = true;
            } else {
                s.rgb = both ? (SPARK_RANDOM.nextBoolean() ? 0xD05A5A : 0x9A6AD0)
                             : (self ? 0xD05A5A : 0x9A6AD0);
            }
            SPARKS.add(s);
        }
        Iterator<HudSpark> it = SPARKS.iterator();
        while (it.hasNext()) {
            HudSpark s = it.next();
            s.life -= dt;
            if (s.life <= 0f) {
                it.remove();
                continue;
            }
            s.x += s.vx * dt;
            s.y += s.vy * dt;
            // Decreasing vy each second keeps accelerating sparks upward rather than letting them
            // fall.
            s.vy -= 2f * dt;                                  // keeps drifting upward
            float k = s.life / s.maxLife;
            // Squaring the remaining life fraction makes sparks fade slowly at first and quickly
            // at the end; at half life alpha is a quarter.
            int a = (int) ((s.flash ? 240 : 200) * k * k * fade);   // slow dissolve
            if (a <= 8) continue;
            int px = Math.round(s.x);
            int py = Math.round(s.y);
            int sz = s.flash ? 2 : 1;
            ctx.method_25294(px, py, px + sz, py + sz, (a << 24) | s.rgb);   // fixed square, no halo
        }
    }

    /** Eases {@code cur} toward {@code target} by factor {@code t}, snapping
     *  once it's within half a percent so it fully settles. */
    private static float approach(float cur, float target, float t) {
        float v = cur + (target - cur) * Math.min(1f, t);
        // Without the snap, exponential easing would never exactly reach the target, and checks
        // such as fade or split thresholds could hover just above it.
        return Math.abs(v - target) < 0.005f ? target : v;
    }

    private static int lerpRgb(int c0, int c1, float t) {
        int r = class_3532.method_48781(t, (c0 >> 16) & 0xFF, (c1 >> 16) & 0xFF);
        int g = class_3532.method_48781(t, (c0 >> 8) & 0xFF, (c1 >> 8) & 0xFF);
        int b = class_3532.method_48781(t, c0 & 0xFF, c1 & 0xFF);
        return (r << 16) | (g << 8) | b;
    }

    private VoidMarksHud() {}
}
