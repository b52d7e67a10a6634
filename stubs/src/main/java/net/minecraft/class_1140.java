package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's SoundSystem (intermediary class_1140): keeps what plays, with the
 * pitch it asks getAdjustedPitch for. A one-shot sound lasts a second; a tickable one until done.
 */
public class class_1140 {
    /** A playing sound and the volume and pitch it plays at. */
    public static final class Playing {
        public final class_1113 sound;
        public float volume;
        public float pitch;
        int ticksLeft = 20;

        Playing(class_1113 sound) { this.sound = sound; }
    }

    public final List<Playing> playing = new ArrayList<>();

    /** play */
    public void method_4854(class_1113 sound) {
        Playing p = new Playing(sound);
        // Volume is stored raw; Minecraft scales it by category and clamps it to 0–1.
        p.volume = sound.method_4781();
        p.pitch = method_4849(sound);
        playing.add(p);
    }

    /** tick */
    public void method_4880() {
        playing.removeIf(p -> {
            if (p.sound instanceof class_1117 tickable) {
                if (!tickable.method_4793()) tickable.method_16896();
                if (tickable.method_4793()) return true;
                p.volume = tickable.method_4781();
                p.pitch = method_4849(tickable);
                return false;
            }
            return --p.ticksLeft <= 0;
        });
    }

    private float method_4849(class_1113 sound) {
        return class_3532.method_15363(sound.method_4782(), 0.5F, 2.0F);
    }
}
