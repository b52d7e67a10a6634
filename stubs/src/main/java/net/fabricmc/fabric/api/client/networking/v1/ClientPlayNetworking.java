package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/** Stand-in for Fabric API's ClientPlayNetworking: payloads go through their codec to the integrated server. */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** True where the client side registered a receiver for the channel. */
    public static boolean hasReceiver(class_8710.class_9154<?> type) { return RECEIVERS.containsKey(type); }

    private static class_3222 connectedPlayer() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return null;
        class_3222 player = client.method_1576().method_3760().method_14602(client.field_1724.method_5667());
        return player != null && player.field_13987.connected ? player : null;
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        return connectedPlayer() != null && ServerPlayNetworking.hasReceiver(type);
    }

    public static void send(class_8710 payload) {
        class_3222 player = connectedPlayer();
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        // Fabric sends over the connection; here the server receiver runs at once on the calling
        // thread, after a codec round trip.
        ServerPlayNetworking.receive(player, PayloadTypeRegistry.playC2S().roundTrip(payload));
    }

    /** A decoded payload from the server reaches its receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_310 client, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, () -> client);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric's context also gives the player and a response sender; this one gives only the
     * client.
     */
    public interface Context {
        class_310 client();
    }

    private ClientPlayNetworking() {}
}
