package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's SimpleRegistry (intermediary class_2370): id to value and back. */
public class class_2370<T> implements class_7922<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public void add(class_2960 id, T value) {
        // Unlike Minecraft, which refuses a duplicate value as well, this stub keeps one value
        // added under two ids.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override public class_2960 method_10221(T value) { return ids.get(value); }
    @Override public T method_10223(class_2960 id) { return byId.get(id); }
}
