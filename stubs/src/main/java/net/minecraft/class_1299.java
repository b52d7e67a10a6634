package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/** Stand-in for Minecraft's EntityType (intermediary class_1299): size, health, speed, attack and tags. */
public class class_1299<T extends class_1297> {
    private static final Map<class_2960, Set<String>> TAGS = new ConcurrentHashMap<>();

    public static final class_1299<class_1308> field_6051 = register("zombie", class_1308::new, 0.6F, 1.95F, 20, 0.23, 3);
    public static final class_1299<class_1308> field_6137 = register("skeleton", class_1308::new, 0.6F, 1.99F, 20, 0.25, 2);
    public static final class_1299<class_1308> field_6085 = register("cow", class_1308::new, 0.9F, 1.4F, 10, 0.2, 0);
    public static final class_1299<class_1308> field_6093 = register("pig", class_1308::new, 0.9F, 0.9F, 10, 0.25, 0);
    public static final class_1299<class_1307> field_6107 = register("ghast", class_1307::new, 4.0F, 4.0F, 10, 0.3, 0);
    public static final class_1299<class_1308> field_6119 = register("wither", class_1308::new, 0.9F, 3.5F, 300, 0.6, 0);
    public static final class_1299<class_1308> field_6116 = register("ender_dragon", class_1308::new, 16.0F, 8.0F, 200, 0.3, 0);
    /**
     * The player type has a null factory, so create throws a NullPointerException for it here,
     * where Minecraft's create gives null.
     */
    public static final class_1299<class_1657> field_6097 = register("player", null, 0.6F, 1.8F, 20, 0.1, 1);

    private final BiFunction<class_1299<T>, class_1937, T> factory;
    final float width, height, maxHealth;
    final double speed, attackDamage;

    private class_1299(BiFunction<class_1299<T>, class_1937, T> factory, float width, float height, float maxHealth, double speed, double attackDamage) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.speed = speed;
        this.attackDamage = attackDamage;
    }

    private static <T extends class_1297> class_1299<T> register(String id, BiFunction<class_1299<T>, class_1937, T> factory,
            float width, float height, float maxHealth, double speed, double attackDamage) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(id),
                new class_1299<>(factory, width, height, maxHealth, speed, attackDamage));
    }

    /** create */
    public T method_5883(class_1937 world) { return factory.apply(this, world); }

    /**
     * Membership is read from the class path on first use and cached for the rest of the run,
     * unlike Minecraft, which takes tags from loaded data packs and refreshes them on reload.
     */
    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return TAGS.computeIfAbsent(tag.comp_327(), class_1299::readTag).contains(toString());
    }

    /** Reads data/<ns>/tags/entity_type/<path>.json from the class path; a missing tag is empty. */
    private static Set<String> readTag(class_2960 id) {
        Set<String> values = new HashSet<>();
        String path = "data/" + id.method_12836() + "/tags/entity_type/" + id.method_12832() + ".json";
        try (InputStream in = class_1299.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("values")) {
                    values.add(class_2960.method_60654(e.getAsString()).toString());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read tag " + path, e);
        }
        return values;
    }

    /** The display name: "zombie" gives "Zombie". */
    public String displayName() {
        String path = class_7923.field_41177.method_10221(this).method_12832().replace('_', ' ');
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }
}
