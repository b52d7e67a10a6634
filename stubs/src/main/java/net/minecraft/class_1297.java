package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's Entity (intermediary class_1297): id, position, rotation, flags and command tags. */
public abstract class class_1297 implements class_9015 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private final class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    public float field_5982, field_6004;
    public int field_6008;
    public int field_6012;
    private class_243 velocity = class_243.field_1353;
    private final Set<String> commandTags = new HashSet<>();
    private boolean removed, noGravity, invulnerable, sprinting, sneaking;
    /** Where the server last placed this client-side twin; applied on its client tick. */
    public class_243 trackedPos;
    public float trackedYaw, trackedPitch;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world instanceof class_3218 server ? server.method_8503() : null; }
    public int method_5628() { return id; }
    /** setId */
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    /** setUuid */
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_2561 method_5477() { return class_2561.method_43470(type.displayName()); }
    @Override public String method_5820() { return uuid.toString(); }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public double method_23323(double heightScale) { return y + method_17682() * heightScale; }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_17681() { return type.width; }
    public float method_17682() { return type.height; }
    /** getStandingEyeHeight */
    public float method_5751() { return method_17682() * 0.85F; }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
    /**
     * The tick delta is ignored here, so the eye position is never blended with the last tick's
     * position as Minecraft does between frames.
     */
    public class_243 method_5836(float tickDelta) { return method_33571(); }

    public class_238 method_5829() {
        double w = method_17681() / 2.0;
        return new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_5636(float bodyYaw) {}
    public void method_5847(float headYaw) {}

    /** getRotationVector(pitch, yaw) */
    protected final class_243 method_5631(float pitch, float yaw) {
        // Exact Math.sin and Math.cos are used here, while Minecraft's MathHelper reads a sine
        // lookup table, so the vector can differ slightly in its last digits.
        float f = pitch * 0.017453292F, g = -yaw * 0.017453292F;
        double h = Math.cos(g), i = Math.sin(g), j = Math.cos(f), k = Math.sin(f);
        return new class_243(i * j, -k, h * j);
    }

    public final class_243 method_5720() { return method_5631(pitch, yaw); }
    /**
     * The tick delta is ignored in this stub, so pitch and yaw are taken as they are now, where
     * Minecraft blends them with the previous tick's values.
     */
    public class_243 method_5828(float tickDelta) { return method_5631(pitch, yaw); }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }
    public double method_5858(class_1297 e) { return method_5649(e.x, e.y, e.z); }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    /** discard */
    public void method_31472() { removed = true; }

    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    /** isInvulnerable */
    public boolean method_5655() { return invulnerable; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    /** isSprinting */
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    /** setSneaking */
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_5715() { return sneaking; }
    public boolean method_18276() { return sneaking; }

    public boolean method_7325() { return false; }
    public boolean method_5732() { return true; }
    public List<class_1297> method_5685() { return List.of(); }
    public boolean method_5765() { return false; }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    /** tick */
    public void method_5773() { method_5670(); }

    /** baseTick: a client-side twin takes the place and look the server last gave it. */
    public void method_5670() {
        field_5982 = yaw;
        field_6004 = pitch;
        if (world.method_8608() && trackedPos != null) {
            method_5814(trackedPos.field_1352, trackedPos.field_1351, trackedPos.field_1350);
            yaw = trackedYaw;
            pitch = trackedPitch;
        }
    }
}
