package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2170;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

/** Stand-in for Minecraft's MinecraftServer: one world, its players, scoreboard, commands and tick count. */
public class MinecraftServer {
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324();
    private final class_2995 scoreboard = new class_2995();
    private final class_2170 commandManager = new class_2170();
    private int ticks;

    public class_3324 method_3760() { return playerManager; }
    public int method_3780() { return ticks; }
    public class_2995 method_3845() { return scoreboard; }
    /** getOverworld */
    public class_3218 method_30002() { return overworld; }
    /** getCommandManager */
    public class_2170 method_3734() { return commandManager; }

    /** tick: the world, then the END_SERVER_TICK listeners. */
    public void method_3748() {
        ticks++;
        overworld.method_18765();
        // START_SERVER_TICK never fires here, unlike Fabric on a real server.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
