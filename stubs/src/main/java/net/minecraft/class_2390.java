package net.minecraft;

import org.joml.Vector3f;

/** Stand-in for Minecraft's DustParticleEffect (intermediary class_2390). */
public class class_2390 implements class_2394 {
    /**
     * Colour and scale are dropped here; the game's effect keeps both.
     */
    public class_2390(Vector3f color, float scale) {}

    @Override public class_2396<?> method_10295() { return class_2398.field_11212; }
}
