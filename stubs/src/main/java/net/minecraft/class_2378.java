package net.minecraft;

/** Stand-in for Minecraft's Registry (intermediary class_2378). */
public interface class_2378<T> {
    /** getId */
    class_2960 method_10221(T value);

    /** get */
    T method_10223(class_2960 id);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).add(id, entry);
        return entry;
    }
}
