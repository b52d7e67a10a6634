package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here, while Minecraft also relays the feedback to other
        // operators.
        if (player != null) player.method_7353(feedback.get(), false);
    }

    /** Every player here is an operator, level 4. */
    public boolean method_9259(int level) { return level <= 4; }

    /** sendError */
    public void method_9213(class_2561 message) {
        if (player != null) player.method_7353(message, false);
    }
}
