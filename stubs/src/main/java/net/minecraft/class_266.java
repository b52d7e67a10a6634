package net.minecraft;

/** Stand-in for Minecraft's ScoreboardObjective (intermediary class_266). */
public class class_266 {
    /**
     * The name is dropped here; the game's objective keeps it.
     */
    class_266(String name) {}
}
