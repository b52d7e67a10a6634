package net.minecraft;

/** Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the vanilla types the mod spawns. */
public final class class_2398 {
    public static final class_2400 field_11205 = simple("crit");
    public static final class_2400 field_11214 = simple("portal");
    public static final class_2400 field_11249 = simple("witch");
    public static final class_2400 field_23190 = simple("reverse_portal");
    public static final class_2400 field_38002 = simple("sculk_soul");
    public static final class_2396<class_2390> field_11212 = class_2378.method_10230(class_7923.field_41180,
            class_2960.method_60654("dust"), new class_2396<class_2390>(false) {});

    private static class_2400 simple(String id) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60654(id), new class_2400(false));
    }

    private class_2398() {}
}
