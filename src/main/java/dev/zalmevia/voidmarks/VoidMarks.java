/*
 * Wires the mod into the server at startup. onInitialize loads the settings and registers
 * particles and payloads. It then sends each client payload, server tick, connection event,
 * shutdown and entity death to PossessionManager or TimeFieldManager. The unlimited command flips
 * a player's bank mode and pushes the new bank state straight back to that player.
 */
package dev.zalmevia.voidmarks;

import dev.zalmevia.voidmarks.bendtime.TimeFieldManager;
import dev.zalmevia.voidmarks.bendtime.XpBank;
import dev.zalmevia.voidmarks.net.ModPayloads;
import dev.zalmevia.voidmarks.possession.PossessionManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common entrypoint: config, particles, payloads, the server-side receivers, events and command. */
public class VoidMarks implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("voidmarks");

    @Override
    public void onInitialize() {
        // Runs first, so VoidMarksConfig.INSTANCE holds the file's values, or the defaults, before
        // any hook below is registered.
        VoidMarksConfig.load();
        ModParticles.register();
        ModPayloads.register();

        ServerPlayNetworking.registerGlobalReceiver(ModPayloads.UseAbilityPayload.ID, (payload, context) -> {
            // Ability 0 is possession and 1 toggles a stop-time field; any other number is ignored
            // without a reply. The tests send 0 from a second player to possess and 1 to open or
            // close its field.
            if (payload.ability() == 0) {
                PossessionManager.onAbilityKey(context.player());
            } else if (payload.ability() == 1) {
                TimeFieldManager.onToggleStop(context.player());
            }
        });
        ServerPlayNetworking.registerGlobalReceiver(ModPayloads.PossessInputPayload.ID,
                (payload, context) -> PossessionManager.handleInput(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloads.PossessAttackPayload.ID,
                (payload, context) -> PossessionManager.handleAttack(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloads.ChargePayload.ID,
                (payload, context) -> TimeFieldManager.setCharging(context.player(), payload.charging()));

        // Each server tick updates time fields before possessions, so the possession step sees the
        // fields as that tick left them.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            TimeFieldManager.serverTick(server);
            PossessionManager.serverTick(server);
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // On join, possession state is cleaned up before the time-field handler runs;
            // disconnect and shutdown call the same pair in the same order.
            PossessionManager.cleanUpOnJoin(handler.field_14140);
            TimeFieldManager.onJoin(handler.field_14140);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            PossessionManager.onDisconnect(handler.field_14140);
            TimeFieldManager.onDisconnect(handler.field_14140);
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            PossessionManager.stopAll(server);
            TimeFieldManager.stopAll(server);
        });
        // PossessionTest expects a killed zombie to end its possession one tick later through this
        // hook.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> PossessionManager.onEntityDeath(entity));

        // Level 2, as vanilla's /tag, which can set the same tag, needs.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("voidmarks")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("unlimited").executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            // toggleUnlimited flips the mode and returns the new state, so running
                            // the command twice turns it back off, as ChargingTest checks.
                            boolean unlimited = XpBank.toggleUnlimited(player);
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "Unlimited power " + (unlimited ? "enabled" : "disabled")), false);
                            // Resends the bank together with the current charging flag so the
                            // client's display switches at once; ChargingTest expects the caption
                            // ∞ after enabling.
                            TimeFieldManager.syncBank(player, TimeFieldManager.isCharging(player.method_5667()));
                            return 1;
                        }))));
    }
}
