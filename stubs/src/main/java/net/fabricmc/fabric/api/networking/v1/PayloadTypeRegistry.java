package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Stand-in for Fabric API's PayloadTypeRegistry: each play channel's codec, one registry a direction. */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>();

    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }
    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

    /**
     * Fabric returns the registered payload type here; this stub returns nothing.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Packet type " + id + " is already registered!");
    }

    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<B, T> codec(class_8710.class_9154<?> id) {
        class_9139<B, T> codec = (class_9139<B, T>) codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Payload " + id.comp_2242() + " is not registered");
        return codec;
    }

    /** Encodes the payload with its channel's codec and decodes it again, as it crosses the wire. */
    public <T extends class_8710> T roundTrip(T payload) {
        class_9139<class_9129, T> codec = (class_9139<class_9129, T>) (Object) codec(payload.method_56479());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException(payload.method_56479().comp_2242() + " left " + buf.readableBytes() + " bytes unread");
        return decoded;
    }
}
