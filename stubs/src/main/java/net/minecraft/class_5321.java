package net.minecraft;

/** Stand-in for Minecraft's RegistryKey (intermediary class_5321): names a registry. */
public final class class_5321<T> {
    private final class_2960 value;

    class_5321(class_2960 value) { this.value = value; }

    /** getValue */
    public class_2960 method_29177() { return value; }
}
