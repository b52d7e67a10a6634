package net.minecraft;

/** Stand-in for Minecraft's FlyingEntity (intermediary class_1307). */
public class class_1307 extends class_1308 {
    public class_1307(class_1299<? extends class_1307> type, class_1937 world) { super(type, world); }
}
