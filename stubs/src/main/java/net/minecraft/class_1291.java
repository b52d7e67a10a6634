package net.minecraft;

/** Stand-in for Minecraft's StatusEffect (intermediary class_1291): only its name. */
public class class_1291 {
    private final String name;

    public class_1291(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
