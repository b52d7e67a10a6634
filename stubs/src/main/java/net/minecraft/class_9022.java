package net.minecraft;

/** Stand-in for Minecraft's NumberFormat (intermediary class_9022). */
public interface class_9022 {
}
