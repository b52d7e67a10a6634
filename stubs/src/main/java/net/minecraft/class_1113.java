package net.minecraft;

/** Stand-in for Minecraft's SoundInstance (intermediary class_1113). */
public interface class_1113 {
    /** getId */
    class_2960 method_4775();
    class_3419 method_4774();
    /** getVolume */
    float method_4781();
    /** getPitch */
    float method_4782();

    static class_5819 method_43221() { return class_5819.method_43047(); }
}
