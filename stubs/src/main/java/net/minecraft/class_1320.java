package net.minecraft;

/** Stand-in for Minecraft's EntityAttribute (intermediary class_1320): only its name. */
public class class_1320 {
    private final String name;

    public class_1320(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
