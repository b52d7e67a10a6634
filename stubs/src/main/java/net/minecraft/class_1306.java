package net.minecraft;

/** Stand-in for Minecraft's Arm (intermediary class_1306). */
public enum class_1306 { field_6182, field_6183 }
