/*
 * Checks startup wiring without the per-test harness: key bindings, payload registration, the bank
 * cap sent on join, and a voidmarks$ handler on every mixin target. The first test starts and
 * quits its own game.
 */
package dev.zalmevia.voidmarks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zalmevia.voidmarks.client.ClientBend;
import dev.zalmevia.voidmarks.client.mixin.GameRendererInvoker;
import dev.zalmevia.voidmarks.mixin.LivingEntityAccessor;
import dev.zalmevia.voidmarks.net.ModPayloads;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.launch.Game;
import net.minecraft.class_1140;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_591;
import net.minecraft.class_638;
import net.minecraft.class_743;
import net.minecraft.class_757;
import net.minecraft.class_759;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StartTest {
    @Test
    void theModJoinsUpWhenThePlayerJoins() {
        // Zeroed before start, so the 600 asserted below, 30 seconds × 20 ticks, must have been
        // set while the game started.
        ClientBend.maxBankTicks = 0;
        Game game = GameTest.start();
        try {
            assertTrue(class_304.ALL.contains(class_304.byKey(GLFW.GLFW_KEY_G)));
            assertTrue(class_304.ALL.contains(class_304.byKey(GLFW.GLFW_KEY_V)));
            assertTrue(ClientPlayNetworking.canSend(ModPayloads.UseAbilityPayload.ID));
            assertEquals(600, ClientBend.maxBankTicks);

            // With no field open, a zombie six blocks away should walk more than half a block
            // toward the player in 20 ticks.
            class_1297 zombie = game.spawn("zombie", 6, 64, 0);
            game.tick(20);
            assertTrue(zombie.method_23317() < 5.5, "the zombie walks at the player");
        } finally {
            game.quit();
        }
    }

    @Test
    void everyMixinIsApplied() {
        assertTrue(LivingEntityAccessor.class.isAssignableFrom(class_1309.class));
        assertTrue(GameRendererInvoker.class.isAssignableFrom(class_757.class));
        for (Class<?> target : List.of(class_1309.class, class_1308.class, class_3218.class, class_638.class, class_743.class,
                class_310.class, class_1140.class, class_591.class, class_759.class)) {
            // Each handler name contains voidmarks$, so this fails for any of the nine targets
            // whose handler is missing or lacks that prefix.
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains("voidmarks$")),
                    target.getSimpleName() + " has no mixin handler");
        }
    }
}
