package dev.zalmevia.voidmarks.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Client mirror of active time fields.
 */
public final class ClientTimeFields {

    public static final class Field {
        public final int casterId;
        public final float radius;
        Field(int casterId, float radius) {
            this.casterId = casterId;
            this.radius = radius;
        }
    }

    /** Live fields on this client, keyed by field id. */
    public static final Map<Integer, Field> FIELDS = new ConcurrentHashMap<>();

    /** 2 = the viewed entity is inside a field; 0 = outside. */
    public static int insideLevel = 0;
    /** Set when a field flagged as the local player's own is added; cleared on removal. */
    public static boolean selfActive;

    /**
     * The duration is not stored; a field lives until remove or clear is called.
     */
    public static void add(int fieldId, int casterId, float radius, int durationTicks, boolean self) {
        FIELDS.put(fieldId, new Field(casterId, radius));
        if (self) selfActive = true;
    }

    public static void remove(int fieldId) {
        FIELDS.remove(fieldId);
        // Clears the self flag on any removal, even of a field that was not the local player's
        // own.
        selfActive = false;
    }

    public static void clear() {
        FIELDS.clear();
        insideLevel = 0;
        selfActive = false;
    }

    /** Recomputes {@link #insideLevel} for the viewed entity (the camera) once per client tick. */
    public static void tick(class_310 client) {
        insideLevel = 0;
        // Reset first so the level drops to 0 whenever no field or world is present.
        if (FIELDS.isEmpty() || client.field_1687 == null || client.field_1724 == null) return;
        for (Field field : FIELDS.values()) {
            class_1297 caster = client.field_1687.method_8469(field.casterId);
            // Falls back to the local player when no camera entity is set.
            class_1297 view = client.method_1560() != null ? client.method_1560() : client.field_1724;
            // Compares squared distances to avoid a square root; the cast to double keeps the
            // radius product from losing precision.
            if (caster != null && view.method_5858(caster) <= (double) field.radius * field.radius)
                insideLevel = 2;
        }
    }

    /**
     * Whether a non-player entity's client-side tick should be skipped because it lies within
     * the radius of a field's caster. Players and the possessed mob are never skipped.
     */
    public static boolean shouldSkipClientTick(class_1297 entity) {
        if (FIELDS.isEmpty() || entity instanceof class_1657) return false;
        // The possessed mob must keep ticking so the player's control of it stays responsive.
        if (entity.method_5628() == ClientPossession.mobId) return false;
        class_1937 world = entity.method_37908();
        for (Field field : FIELDS.values()) {
            // Assumes the entity belongs to a client world, since this runs on client ticks.
            class_1297 caster = ((class_638) world).method_8469(field.casterId);
            if (caster != null && entity.method_5858(caster) <= (double) field.radius * field.radius)
                return true;
        }
        return false;
    }
}
