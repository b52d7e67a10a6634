/*
 * Covers possession where one side is a player. Another player drives the local client. The local
 * player drives another player, whose input arrives clamped, or is refused.
 */
package dev.zalmevia.voidmarks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zalmevia.voidmarks.client.ClientControlled;
import dev.zalmevia.voidmarks.net.ModPayloads;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class PlayerPossessionTest extends GameTest {
    @Test
    void anotherPlayerWalksTheLocalPlayerUntilReleasingIt() {
        class_3222 p2 = game.addPlayer("p2", 2, 64, 0, true);
        game.command(p2, "/voidmarks unlimited");
        game.look(p2, 0, 65, 0);
        // Ability 0 is possession, aimed at the local player, whom p2 is looking at.
        game.send(p2, "voidmarks:use_ability", List.of("0", "1"));
        game.send(p2, "voidmarks:possess_input", List.of("1.0", "0.0", "false", "false", "false", "90.0", "0.0"));
        game.tick(1);
        assertTrue(ClientControlled.active);
        double x = game.clientPlayer.method_23317();
        game.key("back", true);
        game.tick(20);
        // The local player's held back key is overruled: p2's forward 1.0 at yaw 90 moves it 20 ×
        // 0.216 = 4.32 blocks toward -x in 20 ticks.
        assertEquals(x - 20 * 0.216, game.clientPlayer.method_23317(), 1e-3);

        // Sending ability 0 again releases the possession.
        game.send(p2, "voidmarks:use_ability", List.of("0", "1"));
        game.tick(10);
        game.key("back", false);
        assertFalse(ClientControlled.active);
        assertTrue(game.clientPlayer.method_23317() > x - 20 * 0.216 + 1.0, "its own back key moves it again");
    }

    @Test
    void thePossessedPlayerGetsTheClampedInput() {
        game.command(game.player, "/voidmarks unlimited");
        game.addPlayer("p2", 0, 64, 4, true);
        game.look(game.player, 0, 65.5, 4);
        String said = output(() -> {
            game.press("g");
            // Forward 5.0 is sent so the test can see p2 receive it clamped to 1.0.
            ClientPlayNetworking.send(new ModPayloads.PossessInputPayload(5.0F, 0.0F, false, false, false, 0.0F, 0.0F));
        });
        assertTrue(said.contains("[p2 receives] ControlPayload[active=true]"));
        assertTrue(said.contains("[p2 receives] ControlInputPayload[forward=1.0,"));

        game.addPlayer("p3", 0, 64, -4, false);
        // Releases p2 before trying p3, which is added with false as its last argument.
        game.press("g");
        game.look(game.player, 0, 65.5, -4);
        assertTrue(output(() -> game.press("g")).contains("[action bar] This player cannot be possessed"));
    }
}
