package net.minecraft;

/** Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293). */
public class class_1293 {
    private final class_6880<class_1291> type;

    /**
     * Duration, amplifier and the three flags are dropped in this stub, unlike Minecraft, which
     * keeps them in the instance.
     */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
    }

    /** getEffectType */
    public class_6880<class_1291> method_5579() { return type; }
}
