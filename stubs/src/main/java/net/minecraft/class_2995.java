package net.minecraft;

/** Stand-in for Minecraft's ServerScoreboard (intermediary class_2995). */
public class class_2995 extends class_269 {
}
