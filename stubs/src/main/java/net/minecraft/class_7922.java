package net.minecraft;

/** Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922). */
public interface class_7922<T> extends class_2378<T> {
}
