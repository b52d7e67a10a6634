package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerWorld (intermediary class_3218): ticks its entities; sounds and particles go to the local client. */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer method_8503() { return server; }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p && !p.method_31481()) players.add(p);
        return players;
    }

    /** tick */
    public void method_18765() {
        time++;
        for (class_1297 e : List.copyOf(entities)) if (!e.method_31481()) method_18762(e);
        entities.removeIf(class_1297::method_31481);
    }

    public void method_18762(class_1297 entity) {
        entity.field_6012++;
        entity.method_5773();
    }

    private class_310 localClient() {
        for (class_3222 p : method_18456()) if (p.field_13987 != null && p.field_13987.client != null) return p.field_13987.client;
        return null;
    }

    /**
     * Particles go straight into the local client's world, and the method returns count, or 0 with
     * no local client; the game sends a packet to each nearby player and returns how many it
     * reached.
     */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        class_310 client = localClient();
        if (client == null || client.field_1687 == null) return 0;
        for (int i = 0; i < count; i++) {
            client.field_1687.method_8406(effect, x + field_9229.method_43059() * dx, y + field_9229.method_43059() * dy,
                    z + field_9229.method_43059() * dz, field_9229.method_43059() * speed, field_9229.method_43059() * speed,
                    field_9229.method_43059() * speed);
        }
        return count;
    }

    /**
     * Distance is ignored here, unlike the game, which sends the sound only to players in range.
     */
    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        class_310 client = localClient();
        if (client != null && (except == null || !except.method_5667().equals(client.field_1724.method_5667()))) {
            client.method_1483().method_4873(new class_1109(sound, category, volume, pitch, class_1113.method_43221(), x, y, z));
        }
    }
}
