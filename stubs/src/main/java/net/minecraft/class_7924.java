package net.minecraft;

/** Stand-in for Minecraft's RegistryKeys (intermediary class_7924). */
public final class class_7924 {
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = new class_5321<>(class_2960.method_60654("entity_type"));

    private class_7924() {}
}
