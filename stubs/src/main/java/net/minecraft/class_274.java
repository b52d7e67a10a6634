package net.minecraft;

/** Stand-in for Minecraft's ScoreboardCriterion (intermediary class_274). */
public class class_274 {
    public static final class_274 field_1468 = new class_274();

    /** Stand-in for ScoreboardCriterion.RenderType. */
    public enum class_275 { field_1472 }
}
