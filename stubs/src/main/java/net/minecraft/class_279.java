package net.minecraft;

/** Stand-in for Minecraft's PostEffectProcessor (intermediary class_279): a loaded post effect, by name. */
public class class_279 {
    private final class_2960 id;

    public class_279(class_2960 id) { this.id = id; }

    /** getName */
    public String method_1260() { return id.toString(); }
}
