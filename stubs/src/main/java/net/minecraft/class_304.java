package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's KeyBinding (intermediary class_304): held state and queued presses. */
public class class_304 {
    /** Every binding made, the mod's included, as the game's key map holds them. */
    public static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private boolean pressed;
    private int timesPressed;

    /**
     * The category is not kept here, unlike the game's binding.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        ALL.removeIf(b -> b.translationKey.equals(translationKey));
        ALL.add(this);
    }

    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** The key goes down (queuing one press) or up, as the keyboard handler reports it. */
    public void onKey(boolean down) {
        if (down && !pressed) timesPressed++;
        pressed = down;
    }

    /** The keyboard key's binding, or null. */
    public static class_304 byKey(int code) {
        for (class_304 b : ALL) if (b.type == class_3675.class_307.field_1668 && b.code == code) return b;
        return null;
    }
}
