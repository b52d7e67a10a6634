package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

/** Stand-in for Minecraft's ClientWorld (intermediary class_638): ticks its entities and particles. */
public class class_638 extends class_1937 {
    private final class_310 client;
    /** Live particles made by registered factories, with their type's id. */
    public final Map<class_703, String> particles = new IdentityHashMap<>();
    /** Vanilla particles are only counted, by type. */
    public final Map<String, Integer> vanillaParticles = new TreeMap<>();

    public class_638(class_310 client) {
        super(true);
        this.client = client;
    }

    @Override
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_742 p) players.add(p);
        return players;
    }

    /** tickEntities, then the particles */
    public void method_18116() {
        time++;
        for (class_1297 e : List.copyOf(entities)) if (!e.method_31481()) method_18646(e);
        entities.removeIf(class_1297::method_31481);
        // The game ticks particles in its particle manager, not in the world's entity tick.
        for (class_703 p : List.copyOf(particles.keySet())) p.method_3070();
        particles.keySet().removeIf(p -> !p.method_3086());
    }

    public void method_18646(class_1297 entity) {
        entity.field_6012++;
        entity.method_5773();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        class_707<class_2394> factory = (class_707<class_2394>) ParticleFactoryRegistry.getInstance().factory(effect.method_10295());
        String type = String.valueOf(class_7923.field_41180.method_10221(effect.method_10295()));
        if (factory == null) {
            // Types with no registered factory are only counted here; the game makes them with its
            // built-in factories.
            vanillaParticles.merge(type, 1, Integer::sum);
            return;
        }
        class_703 particle = factory.method_3090(effect, this, x, y, z, vx, vy, vz);
        if (particle != null) particles.put(particle, type);
    }

    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (except == client.field_1724) {
            client.method_1483().method_4873(new class_1109(sound, category, volume, pitch, class_1113.method_43221(), x, y, z));
        }
    }
}
