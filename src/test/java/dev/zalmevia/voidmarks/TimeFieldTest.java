/*
 * Covers stop-time fields, which open and close when the player sneaks and presses V. It checks
 * what a field holds and what moves on, queued hits, and the bank cost to open and keep a field.
 * It also checks freezing another player, and how a field looks and sounds to a local player
 * caught inside one. Each test shrinks the radius to 8 blocks.
 */
package dev.zalmevia.voidmarks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zalmevia.voidmarks.bendtime.TimeFieldManager;
import dev.zalmevia.voidmarks.bendtime.XpBank;
import dev.zalmevia.voidmarks.client.ClientBend;

import java.util.List;

import net.fabricmc.loader.impl.launch.Game;
import net.minecraft.class_1140;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TimeFieldTest extends GameTest {
    @BeforeEach
    void smallField() {
        // JUnit runs GameTest's setup first, so each test starts from the defaults with only the
        // radius changed.
        VoidMarksConfig.INSTANCE.bendTime.radius = 8.0;
    }

    /**
     * Sneak plus V toggles the caster's field; plain V charges instead, as ChargingTest shows.
     */
    private void cast() {
        game.key("sneak", true);
        game.press("v");
        game.key("sneak", false);
    }

    @Test
    void aFieldHoldsWhatIsInsideAndItsHitsLandWhenTimeFlows() {
        XpBank.set(game.player, 600);
        class_1308 inside = (class_1308) game.spawn("zombie", 2.5, 64, 0);
        // At z 13, this zombie is beyond the 8-block radius.
        class_1308 outside = (class_1308) game.spawn("zombie", 0, 64, 13);
        cast();
        double held = inside.method_23317();
        game.tick(40);
        assertEquals(held, inside.method_23317(), 1e-9);
        assertTrue(outside.method_23321() < 12.0, "the zombie outside walks on");

        Game.look(game.clientPlayer, held, 65, 0);
        game.press("attack");
        game.tick(15);
        game.press("attack");
        // Two hits 15 ticks apart leave the held zombie at 20 health; they are queued, not lost.
        assertEquals(20.0F, inside.method_6032());

        cast();
        game.tick(2);
        // Closing the field lets the queued hits land two ticks later, taking it from 20 to 18.
        assertEquals(18.0F, inside.method_6032());
        // The open field drained more than 40 of the 600 banked ticks.
        assertTrue(XpBank.get(game.player) < 600 - 40, "the field drained the bank");
    }

    @Test
    void aSmallBankCannotOpenAField() {
        // 19 banked ticks are refused, while the next test opens a field with 20; that field
        // drains to 0 and closes within 25 ticks.
        XpBank.set(game.player, 19);
        String said = output(this::cast);
        assertTrue(said.contains("[action bar] Not enough Void Energy - hold the key to absorb experience"));
        assertFalse(TimeFieldManager.isCasterOfActiveField(game.player.method_5667()));
    }

    @Test
    void theDrainClosesTheFieldAtZero() {
        XpBank.set(game.player, 20);
        cast();
        assertTrue(TimeFieldManager.isCasterOfActiveField(game.player.method_5667()));
        game.tick(25);
        assertFalse(TimeFieldManager.isCasterOfActiveField(game.player.method_5667()));
        assertEquals(0, XpBank.get(game.player));
    }

    @Test
    void anotherPlayerInsideIsFrozenAndFreed() {
        class_3222 p2 = game.addPlayer("p2", 3, 64, 0, true);
        XpBank.set(game.player, 600);
        String said = output(() -> {
            cast();
            game.tick(2);
        });
        // p2 stands 3 blocks away, inside the field, and is sent the lock.
        assertTrue(said.contains("[p2 receives] TimeLockPayload[locked=true]"));
        assertTrue(TimeFieldManager.isPlayerFrozen(p2.method_5667()));
        assertFalse(TimeFieldManager.isPlayerFrozen(game.player.method_5667()));
        XpBank.set(p2, 600);
        // A frozen player's own stop-time request opens nothing and leaves it frozen.
        game.send(p2, "voidmarks:use_ability", List.of("1", "2"));
        game.tick(2);
        assertFalse(TimeFieldManager.isCasterOfActiveField(p2.method_5667()), "a frozen player opens no field");
        assertTrue(TimeFieldManager.isPlayerFrozen(p2.method_5667()));
        // The caster's second cast closes the field and frees p2.
        cast();
        game.tick(2);
        assertFalse(TimeFieldManager.isPlayerFrozen(p2.method_5667()));
    }

    @Test
    void insideAnotherPlayersFieldTheLocalPlayerIsStillAndSeesAndHearsBentTime() {
        class_3222 p2 = game.addPlayer("p2", 2, 64, 0, true);
        game.command(p2, "/voidmarks unlimited");
        game.send(p2, "voidmarks:use_ability", List.of("1", "2"));
        game.key("forward", true);
        game.tick(10);
        game.key("forward", false);
        assertTrue(ClientBend.timeLocked);
        // After holding forward for 10 ticks, the locked local player is still at z 0.
        assertEquals(0.0, game.clientPlayer.method_23321(), 1e-6);
        assertNotNull(game.client.field_1773.method_3183());
        game.world.method_43128(null, 1, 64, 1, class_3417.field_15016, class_3419.field_15248, 1.0F, 1.0F);
        game.world.method_43128(null, 1, 64, 1, class_3417.field_15016, class_3419.field_15253, 1.0F, 1.0F);
        List<class_1140.Playing> playing = game.client.method_1483().field_5590.playing;
        // Of two identical sounds played in different categories, the first is expected at pitch
        // 0.8 and the second at 1.0.
        assertEquals(0.8F, playing.get(playing.size() - 2).pitch, 1e-6);
        assertEquals(1.0F, playing.get(playing.size() - 1).pitch, 1e-6);

        game.send(p2, "voidmarks:use_ability", List.of("1", "2"));
        game.tick(2);
        assertFalse(ClientBend.timeLocked);
        // Once p2 closes its field, the lock and the method_3183 value are cleared, and forward
        // moves the player again.
        assertNull(game.client.field_1773.method_3183());
        game.key("forward", true);
        game.tick(5);
        game.key("forward", false);
        assertTrue(game.clientPlayer.method_23321() > 0.5);
    }
}
