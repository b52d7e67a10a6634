package net.minecraft;

/** Stand-in for Minecraft's ScoreboardObjective (intermediary class_266). */
public class class_266 {
    private final String name;

    class_266(String name) { this.name = name; }

    /** getName */
    public String method_1113() { return name; }
}
