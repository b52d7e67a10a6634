package net.minecraft;

/** Stand-in for Minecraft's DamageSource (intermediary class_1282): its kind and who dealt it. */
public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    @Override public String toString() { return name; }
}
