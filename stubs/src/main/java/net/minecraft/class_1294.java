package net.minecraft;

/** Stand-in for Minecraft's StatusEffects (intermediary class_1294). */
public final class class_1294 {
    public static final class_6880<class_1291> field_5905 = new class_6880.class_6883<>(new class_1291("invisibility"));

    private class_1294() {}
}
