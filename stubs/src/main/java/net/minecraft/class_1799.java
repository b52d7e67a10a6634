package net.minecraft;

/** Stand-in for Minecraft's ItemStack (intermediary class_1799): this empty world only knows the empty stack. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799();

    private class_1799() {}

    @Override public String toString() { return "air"; }
}
