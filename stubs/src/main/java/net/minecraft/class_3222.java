package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222). */
public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    public boolean disconnected;

    public class_3222(MinecraftServer server, class_3218 world, String name) { super(world, name); }

    public void method_14252(int level) { field_7520 = level; }

    /** Points into the current level, as a fraction of what the next level needs. */
    public void method_14228(int points) {
        float next = method_7349();
        field_7510 = class_3532.method_15363(points / next, 0.0F, (next - 1.0F) / next);
    }

    public boolean method_14239() { return disconnected; }

    /** teleport; the local player's client is moved with it, as the position packet does. */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        // The world argument is ignored; the game's teleport can move the player to another world.
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
        if (field_13987 != null && field_13987.client != null && field_13987.client.field_1724 != null) {
            class_746 local = field_13987.client.field_1724;
            local.method_5814(x, y, z);
            local.method_36456(yaw);
            local.method_36457(pitch);
        }
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (field_13987 != null && field_13987.client != null) {
            super.method_7353(message, overlay);
        } else {
            System.out.println("[" + method_5820() + (overlay ? " action bar" : " chat") + "] " + message.getString());
        }
    }
}
