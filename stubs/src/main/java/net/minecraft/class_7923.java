package net.minecraft;

/** Stand-in for Minecraft's Registries (intermediary class_7923). */
public final class class_7923 {
    public static final class_7922<class_1299<?>> field_41177 = new class_2370<>();
    public static final class_2378<class_2396<?>> field_41180 = new class_2370<>();

    private class_7923() {}
}
