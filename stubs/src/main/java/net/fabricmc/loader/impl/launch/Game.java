package net.fabricmc.loader.impl.launch;

import dev.zalmevia.voidmarks.client.ClientBend;
import dev.zalmevia.voidmarks.client.ClientControlled;
import dev.zalmevia.voidmarks.client.ClientPossession;
import dev.zalmevia.voidmarks.client.ClientTimeFields;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1140;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_268;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_591;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * The stand-in game, Minecraft's part: an integrated server and one client in this JVM, the local
 * player on both sides. One tick is a server tick, a client tick and one rendered frame, 20 a second.
 */
public final class Game {
    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = server.method_30002();
    public final class_310 client = new class_310(server);
    public final class_638 clientWorld = new class_638(client);
    public final class_3222 player;
    public final class_746 clientPlayer;
    private final class_591<class_742> playerModel = new class_591<>();
    /** Right-arm pitch, yaw and roll of each player model rendered in the last frame, by name. */
    public final Map<String, float[]> rightArms = new LinkedHashMap<>();
    public BufferedImage frame;
    public String hudCaption;
    public int hudColor;

    static {
        Launcher.runEntrypoints();
    }

    public Game() {
        class_304.ALL.forEach(b -> b.onKey(false));
        while (class_304.ALL.stream().anyMatch(class_304::method_1436)) {
            // drop presses queued in an earlier game
        }
        player = new class_3222(server, world, "Player");
        player.method_5814(0, 64, 0);
        client.field_1687 = clientWorld;
        clientPlayer = new class_746(client, clientWorld, "Player");
        clientPlayer.method_5838(player.method_5628());
        clientPlayer.method_5826(player.method_5667());
        clientPlayer.method_5814(0, 64, 0);
        client.field_1724 = clientPlayer;
        client.method_1504(clientPlayer);
        clientWorld.method_8649(clientPlayer);
        join(player, client, false);
    }

    private void join(class_3222 p, class_310 c, boolean mod) {
        p.field_13987 = new class_3244(p, c, mod);
        p.field_13987.connected = true;
        server.method_3760().method_14571().add(p);
        world.method_8649(p);
        // The packet sender given to JOIN handlers is null in this stub, while Fabric passes a
        // working sender, so a handler that sends through it fails here.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.field_13987, null, server);
    }

    /** Another player joins; with the mod, payloads reach their client and are printed. */
    public class_3222 addPlayer(String name, double x, double y, double z, boolean mod) {
        class_3222 p = new class_3222(server, world, name);
        p.method_5814(x, y, z);
        join(p, null, mod);
        return p;
    }

    public class_3222 player(String name) {
        for (class_3222 p : server.method_3760().method_14571()) if (p.method_5820().equals(name)) return p;
        throw new IllegalArgumentException("No player " + name);
    }

    public class_1297 spawn(String type, double x, double y, double z) {
        class_1299<?> entityType = class_7923.field_41177.method_10223(class_2960.method_60654(type));
        if (entityType == null || entityType == class_1299.field_6097) throw new IllegalArgumentException("No mob " + type);
        class_1297 entity = entityType.method_5883(world);
        entity.method_5814(x, y, z);
        world.method_8649(entity);
        return entity;
    }

    /** The binding a key name stands for: a movement or mouse key, or a letter's key. */
    public class_304 binding(String key) {
        var o = client.field_1690;
        class_304 b = switch (key) {
            case "forward" -> o.field_1894;
            case "back" -> o.field_1881;
            case "left" -> o.field_1913;
            case "right" -> o.field_1849;
            case "jump" -> o.field_1903;
            case "sneak" -> o.field_1832;
            case "sprint" -> o.field_1867;
            case "attack" -> o.field_1886;
            case "use" -> o.field_1904;
            default -> key.length() == 1 ? class_304.byKey(GLFW.GLFW_KEY_A + Character.toLowerCase(key.charAt(0)) - 'a') : null;
        };
        if (b == null) throw new IllegalArgumentException("No key " + key);
        return b;
    }

    public void key(String key, boolean down) { binding(key).onKey(down); }

    public void press(String key) {
        key(key, true);
        tick(1);
        key(key, false);
    }

    /** Turns a player to face a point from their eyes. */
    public static void look(class_1297 p, double x, double y, double z) {
        class_243 d = new class_243(x, y, z).method_1020(p.method_33571());
        p.method_36456((float) Math.toDegrees(Math.atan2(d.field_1350, d.field_1352)) - 90.0F);
        p.method_36457((float) -Math.toDegrees(Math.atan2(d.field_1351, Math.hypot(d.field_1352, d.field_1350))));
    }

    /** Looks for the local player (its client turns) or for another player. */
    public void look(class_3222 p, double x, double y, double z) {
        look(p == player ? clientPlayer : p, x, y, z);
        if (p == player) {
            player.method_36456(clientPlayer.method_36454());
            player.method_36457(clientPlayer.method_36455());
        }
    }

    public void xp(class_3222 p, int levels) {
        p.method_14252(levels);
        p.method_14228(0);
    }

    public void gamemode(class_3222 p, String mode) {
        // Only survival, creative and spectator are accepted, so adventure, a game mode in
        // Minecraft, is rejected by this stub.
        if (!List.of("survival", "creative", "spectator").contains(mode)) throw new IllegalArgumentException("No game mode " + mode);
        p.gameMode = mode;
        if (p == player) clientPlayer.gameMode = mode;
    }

    public void command(class_3222 p, String command) {
        server.method_3734().method_44252(new class_2168(server, p), command);
    }

    /** The player's client sends a payload, its values written in codec order: 3 an int, 1.0 a float, true a boolean. */
    public void send(class_3222 p, String channel, List<String> values) {
        class_9129 buf = new class_9129();
        for (String v : values) {
            if (v.equals("true") || v.equals("false")) buf.method_52964(Boolean.parseBoolean(v));
            else if (v.contains(".")) buf.method_52941(Float.parseFloat(v));
            else buf.method_10804(Integer.parseInt(v));
        }
        // The payload is decoded and handed to the server handler at once in this stub, not sent
        // over a connection as a Minecraft client does.
        class_8710 payload = (class_8710) PayloadTypeRegistry.playC2S()
                .codec(new class_8710.class_9154<>(class_2960.method_60654(channel))).decode(buf);
        ServerPlayNetworking.receive(p, payload);
    }

    /** n game ticks at the real pace. */
    public void tick(int n) {
        // The server tick, client tick and frame run one after another on the calling thread in
        // this stub, unlike Minecraft, whose integrated server ticks on a thread of its own; so
        // each client tick sees the server tick that has just finished.
        for (int i = 0; i < n; i++) {
            long next = System.nanoTime() + 50_000_000L;
            server.method_3748();
            clientTick();
            render();
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private void clientTick() {
        syncEntities();
        client.updateCrosshairTarget();
        client.method_1508();
        clientWorld.method_18116();
        client.method_1483().field_5590.method_4880();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Keeps each server entity's client twin (same id) in step: spawn, place, look, health, removal. */
    private void syncEntities() {
        // Client entities take their state straight from the server world in this stub, not from
        // network packets as in Minecraft, so they match the server after every tick with no
        // delay.
        for (class_1297 e : world.entities()) {
            if (e == player) {
                clientPlayer.method_6033(player.method_6032());
                continue;
            }
            class_1297 twin = clientWorld.method_8469(e.method_5628());
            if (twin == null) {
                twin = e instanceof class_3222 p ? new class_745(clientWorld, p.method_5820()) : e.method_5864().method_5883(clientWorld);
                twin.method_5838(e.method_5628());
                twin.method_5826(e.method_5667());
                twin.method_5814(e.method_23317(), e.method_23318(), e.method_23321());
                clientWorld.method_8649(twin);
            }
            twin.trackedPos = e.method_19538();
            twin.trackedYaw = e.method_36454();
            twin.trackedPitch = e.method_36455();
            if (twin instanceof class_1309 t && e instanceof class_1309 s) t.method_6033(s.method_6032());
        }
        for (class_1297 twin : clientWorld.entities()) {
            if (twin != clientPlayer && world.method_8469(twin.method_5628()) == null) twin.method_31472();
        }
    }

    private void render() {
        // The frame holds only what HUD callbacks draw on a blank 854 by 480 image; unlike
        // Minecraft, this stub renders no world beneath it.
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_RGB);
        class_332 context = new class_332(image);
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        hudCaption = context.texts.isEmpty() ? null : context.texts.get(context.texts.size() - 1);
        hudColor = context.textColors.isEmpty() ? 0 : context.textColors.get(context.textColors.size() - 1);
        frame = image;
        rightArms.clear();
        for (class_742 p : clientWorld.method_18456()) {
            playerModel.method_2819(p, 0.0F, 0.0F, p.field_6012 + 1.0F, p.field_6241 - p.field_6283, p.method_36455());
            rightArms.put(p.method_5820(), new float[] {playerModel.field_3401.field_3654, playerModel.field_3401.field_3675,
                    playerModel.field_3401.field_3674});
        }
        client.field_1773.heldItemRenderer.method_22976(1.0F, clientPlayer);
    }

    public void screenshot(Path file) throws IOException {
        ImageIO.write(frame, "png", file.toFile());
    }

    /** The client disconnects, then each player, then the server stops. */
    public void quit() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        for (class_3222 p : List.copyOf(server.method_3760().method_14571())) {
            p.field_13987.connected = false;
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, server);
            p.disconnected = true;
            server.method_3760().method_14571().remove(p);
            p.method_31472();
        }
        // Only SERVER_STOPPING fires in this stub; SERVER_STOPPED, which Fabric fires once the
        // server has stopped, is never invoked.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    /** What the player sees and hears. */
    public String status() {
        StringBuilder out = new StringBuilder();
        class_1297 camera = client.method_1560();
        out.append(String.format("tick %d; you: %s at %s yaw %.1f pitch %.1f, level %d (%.2f), %s; camera on %s #%d%n",
                server.method_3780(), player.method_5820(), clientPlayer.method_19538(), clientPlayer.method_36454(),
                clientPlayer.method_36455(), player.field_7520, player.field_7510, player.gameMode,
                camera.method_5864(), camera.method_5628()));
        for (class_1297 e : world.entities()) {
            out.append(String.format("  #%d %s%s at %s", e.method_5628(), e.method_5864(),
                    e instanceof class_1657 ? " " + e.method_5820() : "", e.method_19538()));
            if (e instanceof class_1309 l) out.append(String.format(" health %.1f", l.method_6032()));
            if (e instanceof class_1309 l && l.method_6059(class_1294.field_5905)) out.append(" invisible");
            if (e.method_5740()) out.append(" no-gravity");
            class_268 team = server.method_3845().method_1164(e.method_5820());
            if (team != null) out.append(" team ").append(team.method_1197());
            if (!e.method_5752().isEmpty()) out.append(" tags ").append(e.method_5752());
            out.append('\n');
        }
        out.append(String.format("hud: %s colour #%06X; bank %d/%d ticks%n", hudCaption == null ? "none" : "\"" + hudCaption + "\"",
                hudColor & 0xFFFFFF, ClientBend.bankTicks, ClientBend.maxBankTicks));
        out.append(String.format("state: charging %s, time-locked %s, controlled %s, possessing %s, fields %d, inside a field %s%n",
                ClientBend.charging(), ClientBend.timeLocked, ClientControlled.active,
                ClientPossession.active() ? "#" + ClientPossession.mobId : "no", ClientTimeFields.FIELDS.size(), ClientTimeFields.insideLevel > 0));
        out.append("sounds:");
        for (class_1140.Playing s : client.method_1483().field_5590.playing) {
            out.append(String.format(" %s (vol %.2f, pitch %.2f)", s.sound.method_4775(), s.volume, s.pitch));
        }
        Map<String, Integer> live = new TreeMap<>();
        clientWorld.particles.values().forEach(t -> live.merge(t, 1, Integer::sum));
        out.append("\nparticles: live ").append(live).append(", vanilla spawned ").append(clientWorld.vanillaParticles).append('\n');
        var post = client.field_1773.method_3183();
        out.append("post effect: ").append(post == null ? "none" : post.method_1260()).append('\n');
        rightArms.forEach((name, a) -> out.append(String.format("model %s right arm: pitch %.2f yaw %.2f roll %.2f%n", name, a[0], a[1], a[2])));
        Vector3f hand = client.field_1773.heldItemRenderer.lastHandOffset;
        out.append(String.format("first-person hand offset: (%.3f, %.3f, %.3f)", hand.x, hand.y, hand.z));
        return out.toString();
    }
}
