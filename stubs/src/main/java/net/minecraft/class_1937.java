package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Minecraft's World (intermediary class_1937): its entities, time and random. */
public abstract class class_1937 {
    public final class_5819 field_9229 = class_5819.method_43047();
    private final boolean isClient;
    protected final List<class_1297> entities = new ArrayList<>();
    protected long time;

    protected class_1937(boolean isClient) { this.isClient = isClient; }

    public boolean method_8608() { return isClient; }
    public long method_8510() { return time; }

    /** spawnEntity */
    public boolean method_8649(class_1297 entity) { return entities.add(entity); }

    /** The entities of this world, for the host. */
    public List<class_1297> entities() { return entities; }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    /**
     * In this stub, parts of multipart entities such as the ender dragon are not added as they are
     * in Minecraft; only whole entities in the list are checked.
     */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(e)) found.add(e);
        }
        return found;
    }

    public abstract List<? extends class_1657> method_18456();

    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {}

    public abstract void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch);
}
