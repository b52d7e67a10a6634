package net.minecraft;

/** Stand-in for Minecraft's TickableSoundInstance (intermediary class_1117). */
public interface class_1117 extends class_1113 {
    boolean method_4793();
    void method_16896();
}
