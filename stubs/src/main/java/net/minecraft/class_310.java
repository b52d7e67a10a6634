package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client's world, player, camera, input and sound. */
public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    private final class_1144 soundManager = new class_1144();
    private final MinecraftServer server;
    private class_1297 cameraEntity;
    /** How often item use and block breaking were reached, for the host's status. */
    public int itemUses, blockBreakingTicks;

    public class_310(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }
    public class_1144 method_1483() { return soundManager; }
    /** getServer */
    public MinecraftServer method_1576() { return server; }
    public void method_1504(class_1297 entity) { cameraEntity = entity; }
    public class_1297 method_1560() { return cameraEntity; }

    /** handleInputEvents: attack and use presses, and mining while attack is held. */
    public void method_1508() {
        while (field_1690.field_1886.method_1436()) method_1536();
        while (field_1690.field_1904.method_1436()) method_1583();
        method_1590(field_1690.field_1886.method_1434());
    }

    /** The crosshair target: the entity the camera looks at within 3 blocks. */
    public void updateCrosshairTarget() {
        class_1297 camera = cameraEntity != null ? cameraEntity : field_1724;
        class_243 eye = camera.method_5836(1.0F);
        class_243 reach = camera.method_5828(1.0F).method_1021(3.0);
        class_238 box = camera.method_5829().method_18804(reach).method_1014(1.0);
        // Entities only; the game's crosshair target also covers blocks.
        field_1765 = class_1675.method_18075(camera, eye, eye.method_1019(reach), box, e -> !e.method_7325() && e.method_5805(), 9.0);
    }

    /** doAttack: hits the entity under the crosshair with the fist, on the server. */
    private boolean method_1536() {
        if (!(field_1765 instanceof class_3966 hit)) return false;
        class_3222 self = server.method_3760().method_14602(field_1724.method_5667());
        class_1297 target = server.method_30002().method_8469(hit.method_17782().method_5628());
        // A flat 1.0 damage straight on the server entity; the game's client sends an attack
        // packet instead.
        if (self != null && target != null) target.method_5643(new class_1282("player", self), 1.0F);
        field_1724.method_23667(class_1268.field_5808, false);
        return true;
    }

    private void method_1583() { itemUses++; }

    private void method_1590(boolean holding) {
        if (holding) blockBreakingTicks++;
    }
}
