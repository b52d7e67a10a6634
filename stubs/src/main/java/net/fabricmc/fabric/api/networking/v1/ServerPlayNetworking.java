package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8710;

/**
 * Stand-in for Fabric API's ServerPlayNetworking. Each payload goes through its codec; the local
 * player's client gets it at once, another player's modded client has it printed.
 */
public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** True where the server side registered a receiver for the channel. */
    public static boolean hasReceiver(class_8710.class_9154<?> type) { return RECEIVERS.containsKey(type); }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        class_3244 handler = player.field_13987;
        return handler != null && handler.connected && (handler.client != null || handler.hasMod) && ClientPlayNetworking.hasReceiver(type);
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_3244 handler = player.field_13987;
        if (handler == null || !handler.connected) return;
        class_8710 decoded = PayloadTypeRegistry.playS2C().roundTrip(payload);
        if (handler.client != null) {
            // The payload reaches the client at once on the server's thread, but Fabric API runs
            // client receivers on the client thread.
            ClientPlayNetworking.receive(handler.client, decoded);
        } else if (handler.hasMod) {
            System.out.println("[" + player.method_5820() + " receives] " + decoded);
        }
    }

    /** A decoded payload from the player's client reaches its receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, () -> player);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();
    }

    private ServerPlayNetworking() {}
}
