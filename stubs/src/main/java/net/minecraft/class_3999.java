package net.minecraft;

/** Stand-in for Minecraft's ParticleTextureSheet (intermediary class_3999). */
public interface class_3999 {
    class_3999 field_17829 = new class_3999() {};
}
