package net.minecraft;

/**
 * Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): a player's
 * connection. The local player's has its client; another player's client only has the mod or not.
 */
public class class_3244 {
    public final class_3222 field_14140;
    public final class_310 client;
    public final boolean hasMod;
    public boolean connected;

    public class_3244(class_3222 player, class_310 client, boolean hasMod) {
        this.field_14140 = player;
        this.client = client;
        this.hasMod = hasMod;
    }

    public void method_14364(class_2596<?> packet) {
        // Only printed; the game's handler sends it.
        if (connected && client == null) System.out.println("[" + field_14140.method_5820() + " receives] " + packet);
    }
}
