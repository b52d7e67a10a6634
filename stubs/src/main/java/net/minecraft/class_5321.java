package net.minecraft;

/** Stand-in for Minecraft's RegistryKey (intermediary class_5321): names a registry. */
public final class class_5321<T> {
    class_5321(class_2960 value) {}
}
