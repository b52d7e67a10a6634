package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

/** Stand-in for Minecraft's ProjectileUtil (intermediary class_1675): the entity ray over bounding boxes. */
public final class class_1675 {
    private class_1675() {}

    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box,
            Predicate<class_1297> predicate, double maxDistance) {
        double best = maxDistance;
        class_1297 hit = null;
        class_243 hitPos = null;
        for (class_1297 e : entity.method_37908().method_8333(entity, box, predicate)) {
            // Unlike Minecraft, this stub does not grow the box by the entity's targeting margin,
            // so the ray must meet the bare bounding box.
            class_238 b = e.method_5829();
            Optional<class_243> at = b.method_992(min, max);
            if (b.method_1006(min)) {
                if (best >= 0.0) {
                    hit = e;
                    hitPos = at.orElse(min);
                    best = 0.0;
                }
            } else if (at.isPresent()) {
                double d = min.method_1025(at.get());
                if (d < best || best == 0.0) {
                    hit = e;
                    hitPos = at.get();
                    best = d;
                }
            }
        }
        return hit == null ? null : new class_3966(hit, hitPos);
    }
}
