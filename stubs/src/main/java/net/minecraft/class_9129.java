package net.minecraft;

/** Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129). */
public class class_9129 extends class_2540 {
}
