/*
 * Client-side setup and per-tick driver for the possession and bend-time abilities.
 * onInitializeClient registers two key bindings, three particle factories, packet receivers, a
 * disconnect reset, a tick handler and a HUD renderer. Packet receivers write server state into
 * the static holders ClientPossession, ClientTimeFields, ClientBend and ClientControlled.
 * onClientTick reads key state, sends ability and charge payloads, then runs charging effects,
 * possession, time fields, shader and ambient particles in that order, each reading those shared
 * holders. The disconnect handler resets all of that state, the hum map and the shader flag, so
 * nothing carries into the next connection.
 */
package dev.zalmevia.voidmarks.client;

import dev.zalmevia.voidmarks.ModParticles;
import dev.zalmevia.voidmarks.VoidMarksConfig;
import dev.zalmevia.voidmarks.client.mixin.GameRendererInvoker;
import dev.zalmevia.voidmarks.client.particle.TimeRippleParticle;
import dev.zalmevia.voidmarks.client.particle.TimeWispParticle;
import dev.zalmevia.voidmarks.net.ModPayloads;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1101;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3675;
import net.minecraft.class_5819;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public class VoidMarksClient implements ClientModInitializer {
    /**
     * Both bindings are static and assigned once in onInitializeClient; bendTimeKey is also read
     * by the bank-sync receiver, so that receiver must not run before initialisation.
     */
    public static class_304 possessKey;
    public static class_304 bendTimeKey;

    /**
     * Set true only after updateShader actually loads the post effect, and reset on disconnect, so
     * it mirrors whether this class owns the active effect.
     */
    private static boolean shaderEnabled = false;
    private static final class_2960 BEND_TIME_SHADER = class_2960.method_60655("voidmarks", "shaders/post/bend_time.json");

    /** Active charge-hum sounds per charging player entity id. */
    private final Map<Integer, ChargeHumSound> hums = new HashMap<>();

    @Override
    public void onInitializeClient() {
        possessKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.voidmarks.possess", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, "key.categories.voidmarks"));
        bendTimeKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.voidmarks.bend_time", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, "key.categories.voidmarks"));

        // One factory class serves both wisp and trail particles; the boolean passed in is the
        // only difference between them.
        ParticleFactoryRegistry.getInstance().register(ModParticles.TIME_WISP, sprites -> new TimeWispParticle.Factory(sprites, false));
        ParticleFactoryRegistry.getInstance().register(ModParticles.TIME_TRAIL, sprites -> new TimeWispParticle.Factory(sprites, true));
        ParticleFactoryRegistry.getInstance().register(ModParticles.TIME_RIPPLE, TimeRippleParticle.Factory::new);

        registerPacketHandlers();

        // Possession is ended with a cooldown of 0 and the cooldown is then zeroed explicitly, so
        // a reconnect starts with no cooldown.
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> {
            ClientPossession.end(0);
            ClientPossession.cooldownTicks = 0;
            ClientTimeFields.clear();
            ClientBend.reset();
            ClientControlled.end();
            hums.clear();
            shaderEnabled = false;
        });

        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);

        HudRenderCallback.EVENT.register((context, tickCounter) -> VoidMarksHud.render(context));
    }

    private void registerPacketHandlers() {
        // The mob id is recorded first; if the world is missing or the entity isn't loaded yet,
        // method_1504 is skipped here, but tickPossession makes the same call on any tick where
        // method_1560 does not return the mob.
        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.PossessStartPayload.ID, (payload, context) -> {
            ClientPossession.start(payload.mobId(), payload.durationTicks(), payload.allowAttack());
            class_1297 mob = context.client().field_1687 != null
                ? context.client().field_1687.method_8469(payload.mobId()) : null;
            if (mob != null) {
                context.client().method_1504(mob);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.PossessEndPayload.ID, (payload, context) -> {
            // method_1504 gets the local player back, undoing the call made on possession start.
            ClientPossession.end(payload.cooldownTicks());
            if (context.client().field_1724 != null) {
                context.client().method_1504(context.client().field_1724);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.TimeFieldPayload.ID, (payload, context) -> {
            // self is true only when the caster id equals the local player's entity id; removal
            // goes by fieldId alone, whoever cast it.
            if (payload.active()) {
                boolean self = context.client().field_1724 != null &&
                    context.client().field_1724.method_5628() == payload.casterId();
                ClientTimeFields.add(payload.fieldId(), payload.casterId(), payload.radius(),
                    payload.durationTicks(), self);
            } else {
                ClientTimeFields.remove(payload.fieldId());
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.ControlPayload.ID, (payload, context) -> {
            if (payload.active()) {
                // Rotation is seeded from the player's current yaw and pitch, so until the first
                // ControlInputPayload arrives onClientTick reapplies the player's own rotation
                // rather than stale values.
                ClientControlled.start();
                if (context.client().field_1724 != null) {
                    ClientControlled.yaw = context.client().field_1724.method_36454();
                    ClientControlled.pitch = context.client().field_1724.method_36455();
                }
            } else {
                ClientControlled.end();
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.ControlInputPayload.ID, (payload, context) -> {
            // Inputs that arrive after control has ended are dropped so they cannot refill
            // ClientControlled fields.
            if (!ClientControlled.active) return;
            ClientControlled.forward = payload.forward();
            ClientControlled.sideways = payload.sideways();
            ClientControlled.jump = payload.jump();
            ClientControlled.sneak = payload.sneak();
            ClientControlled.sprint = payload.sprint();
            ClientControlled.yaw = payload.yaw();
            ClientControlled.pitch = payload.pitch();
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.TimeLockPayload.ID, (payload, context) -> {
            ClientBend.timeLocked = payload.locked();
            // Stop the player as soon as time locks.
            if (payload.locked() && context.client().field_1724 != null) {
                context.client().field_1724.method_18799(class_243.field_1353);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.ChargingStatePayload.ID, (payload, context) -> {
            // CHARGING_PLAYERS holds entity ids; tickChargingEffects iterates it each tick to
            // drive wisps, ripples and hums.
            if (payload.charging()) ClientBend.CHARGING_PLAYERS.add(payload.playerId());
            else ClientBend.CHARGING_PLAYERS.remove(payload.playerId());
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.BankSyncPayload.ID, (payload, context) -> {
            ClientBend.bankTicks = payload.bankTicks();
            // Floored at 20, so a server value of 0 or 5 becomes 20 and later fill ratios never
            // divide by zero.
            ClientBend.maxBankTicks = Math.max(20, payload.maxBankTicks());
            ClientBend.chargingServer = payload.charging();
            // Only clear the local charge flag when the server has stopped charging
            // and the key isn't held.
            if (!payload.charging() && !bendTimeKey.method_1434()) {
                ClientBend.chargingLocal = false;
            }
        });
    }

    private void onClientTick(class_310 client) {
        // Every later step dereferences both the player and the world, so the whole tick is
        // skipped while either is null.
        if (client.field_1724 == null || client.field_1687 == null) return;

        // When the server cannot receive the ability payload, the key loops below still run until
        // they stop but send nothing.
        boolean serverHasMod = ClientPlayNetworking.canSend(ModPayloads.UseAbilityPayload.ID);

        // Possession (G)
        while (possessKey.method_1436()) {
            // The loop repeats while method_1436 returns true, so several pending presses in one
            // tick each send a UseAbilityPayload(0, 1).
            if (serverHasMod) {
                ClientPlayNetworking.send(new ModPayloads.UseAbilityPayload(0, 1));
            }
        }

        // Bend-time charge (V); sneak+V sends the cast instead.
        boolean sneaking = client.field_1690.field_1832.method_1434()
            || client.field_1724.method_5715()
            || client.field_1724.method_18276();
        // sneaking merges the sneak key binding with two player checks. V while sneaking sends
        // UseAbilityPayload(1, 2); otherwise it marks a local charge and sends
        // ChargePayload(true), unless possession is active.
        while (bendTimeKey.method_1436()) {
            if (!serverHasMod) continue;
            if (sneaking) {
                ClientPlayNetworking.send(new ModPayloads.UseAbilityPayload(1, 2));
            } else if (!ClientPossession.active()) {
                // No charging while possessing.
                ClientBend.chargingLocal = true;
                ClientPlayNetworking.send(new ModPayloads.ChargePayload(true));
            }
        }

        // V released → confirm.
        if (ClientBend.chargingLocal && !bendTimeKey.method_1434()) {
            // Checked every tick, not only on presses; the flag is cleared before sending, so each
            // release sends ChargePayload(false) once.
            ClientBend.chargingLocal = false;
            if (serverHasMod) ClientPlayNetworking.send(new ModPayloads.ChargePayload(false));
        }

        // Runs after key handling and before the effect steps that read ClientBend.
        ClientBend.tick();

        // Hold the player still while time is locked, unless they are being controlled.
        if (ClientBend.timeLocked && !ClientControlled.active) {
            client.field_1724.method_18799(class_243.field_1353);
        }
        // Rotation is overwritten every tick with the received values. Sprint needs forward > 0,
        // so sprint true with forward 0 leaves the player not sprinting.
        if (ClientControlled.active) {
            client.field_1724.method_36456(ClientControlled.yaw);
            client.field_1724.method_36457(ClientControlled.pitch);
            // Mirror the controller's sprint only while moving forward.
            client.field_1724.method_5728(ClientControlled.sprint && ClientControlled.forward > 0);
        }

        // Order matters only loosely: charging effects and possession read state already updated
        // above, and updateShader reads insideLevel right after ClientTimeFields.tick.
        tickChargingEffects(client);
        tickPossession(client);
        ClientTimeFields.tick(client);
        updateShader(client);
        spawnAmbientParticles(client);
    }

    /** Bend-time charge effects: wisps around the caster, hand ripples, and the hum sound. */
    private void tickChargingEffects(class_310 client) {
        VoidMarksConfig.BendTime cfg = VoidMarksConfig.INSTANCE.bendTime;
        class_5819 random = client.field_1687.field_9229;

        // Drop hum sounds that have finished.
        hums.values().removeIf(class_1101::method_4793);

        // Hums leave the map only when method_4793 reports them finished or on disconnect, so an
        // id already in the map never gets a second hum; entities missing or not alive are skipped
        // entirely.
        for (int id : ClientBend.CHARGING_PLAYERS) {
            if (!(client.field_1687.method_8469(id) instanceof class_1657 p) || !p.method_5805()) continue;

            if (!hums.containsKey(id)) {
                ChargeHumSound hum = new ChargeHumSound(p);
                hums.put(id, hum);
                client.method_1483().method_4873(hum);
            }

            // Shell of wisps around the caster's chest.
            class_243 core = p.method_19538().method_1031(0, 1.2, 0);
            // A density of 0 when particles are off makes the loop do nothing.
            int density = VoidMarksConfig.INSTANCE.visual.particlesEnabled ? cfg.particleDensity : 0;
            for (int i = 0; i < density; i++) {
                // The three random components divided by len give a direction; vectors shorter
                // than 0.001 are skipped to avoid dividing by almost zero.
                double nx = random.method_43059(), ny = random.method_43059(), nz = random.method_43059();
                double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
                if (len < 1e-3) continue;
                // r is particleRadius times 0.55 + 0.45 × a random value; radius 2 with a draw of
                // 0.5 gives 2 × 0.775 = 1.55. The vertical part is scaled by 0.7, flattening the
                // shell.
                double r = cfg.particleRadius * (0.55 + 0.45 * random.method_43058());
                class_243 spawn = core.method_1031(nx / len * r, ny / len * r * 0.7, nz / len * r);
                // Each velocity axis is (random − 0.5) × 0.02, a slight drift around zero.
                double vx = (random.method_43058() - 0.5) * 0.02, vy = (random.method_43058() - 0.5) * 0.02, vz = (random.method_43058() - 0.5) * 0.02;
                client.field_1687.method_8406(ModParticles.TIME_WISP, spawn.field_1352, spawn.field_1351, spawn.field_1350, vx, vy, vz);
            }

            // ease feeds the chime volume below.
            float ease = ClientBend.easeFor(id);
            // Occasional ripple at the caster's hand.
            if (VoidMarksConfig.INSTANCE.visual.particlesEnabled && client.field_1687.method_8510() % 8 == 0 && random.method_43048(5) < 2) {
                // Reached only when world time is a multiple of 8 and method_43048(5) returns
                // below 2; each axis is offset by (random − 0.5) × 0.2 around the hand.
                class_243 hand = ClientBend.handPos(p);
                client.field_1687.method_8406(ModParticles.TIME_RIPPLE,
                    hand.field_1352 + (random.method_43058() - 0.5) * 0.2,
                    hand.field_1351 + (random.method_43058() - 0.5) * 0.2,
                    hand.field_1350 + (random.method_43058() - 0.5) * 0.2, 0, 0, 0);
            }

            // Periodic chime, pitched up with the local player's bank fill.
            if (client.field_1687.method_8510() % 16 == 0) {
                // Only the local caster's pitch tracks the bank; others use 0.5. Bank 30 of 60
                // gives fill 0.5 and pitch 0.95, a full bank gives 1.2. Volume is (0.12 + 0.30 ×
                // ease) × soundVolume, so ease 1 at volume 1 gives 0.42.
                boolean self = client.field_1724 != null && client.field_1724.method_5628() == id;
                float fill = self ? (float) ClientBend.bankTicks / Math.max(1, ClientBend.maxBankTicks) : 0.5f;
                client.method_1483().method_4873(new class_1109(class_3417.field_43154,
                    class_3419.field_15248, (float) ((0.12f + 0.30f * ease) * cfg.soundVolume), 0.7f + 0.5f * fill, class_1113.method_43221(),
                    p.method_23317(), p.method_23318() + 1.2, p.method_23321()));
            }
        }
    }

    private void tickPossession(class_310 client) {
        // While not possessing, the cooldown counts down by one per tick and stops at 0.
        if (!ClientPossession.active()) {
            if (ClientPossession.cooldownTicks > 0) ClientPossession.cooldownTicks--;
            return;
        }
        // Counts down toward 0 and never goes negative.
        if (ClientPossession.remainingTicks > 0) ClientPossession.remainingTicks--;

        class_1297 mob = client.field_1687.method_8469(ClientPossession.mobId);
        // A missing or dead mob returns early, so that tick sends no input and leaves the player's
        // velocity alone.
        if (mob == null || !mob.method_5805()) {
            return;
        }
        if (client.method_1560() != mob) {
            client.method_1504(mob);
        }
        // Apply the player's look to the body locally; movement stays server-driven.
        float yaw = client.field_1724.method_36454();
        float pitch = client.field_1724.method_36455();
        mob.method_36456(yaw);
        mob.field_5982 = client.field_1724.field_5982;
        mob.method_36457(pitch);
        mob.field_6004 = client.field_1724.field_6004;
        if (mob instanceof class_1309 living) {
            living.field_6241 = yaw;
            living.field_6259 = client.field_1724.field_5982;
            living.field_6283 = yaw;
            living.field_6220 = client.field_1724.field_5982;
        }

        // Send input to the server (rotation + key states); sprint follows the sprint key.
        boolean sprint = client.field_1690.field_1867.method_1434();
        // Movement keys come from the captured fields on ClientPossession, while sprint is read
        // straight from the field_1867 key binding.
        ClientPlayNetworking.send(new ModPayloads.PossessInputPayload(
            ClientPossession.capturedForward, ClientPossession.capturedSideways,
            ClientPossession.capturedJump, ClientPossession.capturedSneak,
            sprint,
            yaw, pitch));

        // The player's own velocity is set every possessed tick so their body stays put while
        // input drives the mob.
        client.field_1724.method_18799(class_243.field_1353);
    }

    private void updateShader(class_310 client) {
        // Screen post-effect while the local player is inside a time field, gated by the visual toggle.
        boolean want = ClientTimeFields.insideLevel > 0 && VoidMarksConfig.INSTANCE.visual.stopTimeScreenEffect;
        if (want && !shaderEnabled) {
            // The effect loads only if the renderer has none; otherwise shaderEnabled stays false
            // and loading is retried next tick.
            if (client.field_1773.method_3183() == null) {
                ((GameRendererInvoker) client.field_1773).voidmarks$loadPostProcessor(BEND_TIME_SHADER);
                shaderEnabled = true;
            }
        } else if (!want && shaderEnabled) {
            // method_3207 is called only when this class enabled the effect.
            client.field_1773.method_3207();
            shaderEnabled = false;
        }
    }

    private void spawnAmbientParticles(class_310 client) {
        VoidMarksConfig.Visual vis = VoidMarksConfig.INSTANCE.visual;
        if (!vis.particlesEnabled) return; // master switch for all VFX particles
        // Particles centre on the method_1560 entity, falling back to the player, so during
        // possession they follow the mob.
        class_1297 center = client.method_1560() != null
            ? client.method_1560() : client.field_1724;
        class_5819 random = client.field_1687.field_9229;
        boolean bendInside = ClientTimeFields.insideLevel > 0;
        boolean possessing = ClientPossession.active();

        // Every second tick inside a field: two rising particles within a 4 × 2.5 × 4 box, then
        // temporalParticleDensity class_2390 particles built from (0.72, 0.22, 0.22) and 0.8 in a
        // 5-wide box.
        if (bendInside && client.field_1687.method_8510() % 2 == 0) {
            for (int i = 0; i < 2; i++) {
                double ox = (random.method_43058() - 0.5) * 4.0;
                double oy = random.method_43058() * 2.5;
                double oz = (random.method_43058() - 0.5) * 4.0;
                client.field_1687.method_8406(class_2398.field_23190,
                    center.method_23317() + ox, center.method_23318() + oy, center.method_23321() + oz, 0, 0.02 + random.method_43058() * 0.02, 0);
            }
            for (int i = 0; i < vis.temporalParticleDensity; i++) {
                double ox = (random.method_43058() - 0.5) * 5.0;
                double oy = random.method_43058() * 2.5;
                double oz = (random.method_43058() - 0.5) * 5.0;
                client.field_1687.method_8406(new class_2390(new Vector3f(0.72f, 0.22f, 0.22f), 0.8f),
                    center.method_23317() + ox, center.method_23318() + oy, center.method_23321() + oz, 0, 0.005, 0);
            }
        }

        // Every third tick while possessing, voidParticleDensity particles spread over a 1.6-wide
        // square; horizontal velocity is the same offset × 0.04, so they drift outward from the
        // centre.
        if (possessing && client.field_1687.method_8510() % 3 == 0) {
            for (int i = 0; i < vis.voidParticleDensity; i++) {
                double dx = random.method_43058() - 0.5;
                double dz = random.method_43058() - 0.5;
                client.field_1687.method_8406(class_2398.field_23190,
                    center.method_23317() + dx * 1.6, center.method_23318() + 0.3 + random.method_43058() * 1.6, center.method_23321() + dz * 1.6,
                    dx * 0.04, 0.015 + random.method_43058() * 0.02, dz * 0.04);
            }
            // A class_2398.field_11249 particle is added on ticks when method_43056 returns true.
            if (random.method_43056()) {
                client.field_1687.method_8406(class_2398.field_11249,
                    center.method_23317() + (random.method_43058() - 0.5) * 2,
                    center.method_23318() + random.method_43058() * 2,
                    center.method_23321() + (random.method_43058() - 0.5) * 2,
                    0, 0.05, 0);
            }
        }

        // When inside a field and possessing, method_43048(15) == 0 gates one larger class_2390
        // particle.
        if (bendInside && possessing && random.method_43048(15) == 0) {
            client.field_1687.method_8406(new class_2390(new Vector3f(0.93f, 0.45f, 0.85f), 1.6f),
                center.method_23317() + (random.method_43058() - 0.5) * 2.5,
                center.method_23318() + 0.5 + random.method_43058() * 1.8,
                center.method_23321() + (random.method_43058() - 0.5) * 2.5,
                0, 0.01, 0);
        }
    }
}
