package dev.zalmevia.voidmarks.client;

import dev.zalmevia.voidmarks.VoidMarksConfig;

import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_1657;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Continuous charge hum. Volume tracks the player's live {@code CHARGING_PLAYERS}
 * membership every tick with a small ramp, so stopping fades it out instead of cutting
 * dead.
 */
public class ChargeHumSound extends class_1101 {

    private final class_1657 player;

    public ChargeHumSound(class_1657 player) {
        super(class_3417.field_15045, class_3419.field_15248, class_1113.method_43221());
        this.player = player;
        this.field_5446 = true;   // loop
        this.field_5451 = 0;
        // Volume must start above zero but stay inaudible; the tick ramps it toward the target by
        // 12% of the gap each tick.
        this.field_5442 = 0.001f; // start silent — ramps up
        this.field_5441 = 0.55f;
        this.field_5439 = player.method_23317();
        this.field_5450 = player.method_23318();
        this.field_5449 = player.method_23321();
    }

    @Override
    public void method_16896() {
        // Match against the synced charging set rather than `charging()`.
        boolean channeling = player.method_5805() && !player.method_31481()
                && ClientBend.CHARGING_PLAYERS.contains(player.method_5628());
        float target = channeling
                ? (float)(0.55 * VoidMarksConfig.INSTANCE.bendTime.soundVolume) : 0.0f;
        // Exponential approach: from 0.001 toward 0.55 the first tick adds about 0.066, so the
        // fade spans several dozen ticks.
        field_5442 += (target - field_5442) * 0.12f;   // smooth fade up/down
        // Stops only once faded below 0.02 after channeling ends, so a brief drop in membership
        // does not cut the loop.
        if (!channeling && field_5442 < 0.02f) {
            method_24876();
            return;
        }
        this.field_5439 = player.method_23317();
        // Raised 1.2 above the feet so the hum follows the player's upper body each tick.
        this.field_5450 = player.method_23318() + 1.2;
        this.field_5449 = player.method_23321();
    }
}
