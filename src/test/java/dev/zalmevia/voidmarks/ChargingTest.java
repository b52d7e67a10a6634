/*
 * Exercises charging the time bank by holding V: how much experience turns into banked time, the
 * refusals when charging cannot start, the per-session cap, and the arm pose the client shows.
 * Bank values are in ticks, twenty to the second.
 */
package dev.zalmevia.voidmarks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zalmevia.voidmarks.bendtime.TimeFieldManager;
import dev.zalmevia.voidmarks.bendtime.XpBank;


import org.junit.jupiter.api.Test;

class ChargingTest extends GameTest {
    @Test
    void holdingVTurnsExperienceIntoBankedSeconds() {
        game.xp(game.player, 10);
        int xpBefore = XpBank.totalXp(game.player);
        game.key("v", true);
        game.tick(62);
        game.key("v", false);
        game.tick(2);

        // 62 held ticks give three whole seconds: 60 banked ticks, shown as 3 on the HUD, for 3 ×
        // xpPerSecond 5 = 15 experience.
        assertEquals(60, XpBank.get(game.player));
        assertEquals(xpBefore - 3 * 5, XpBank.totalXp(game.player));
        assertEquals(9, game.player.field_7520);
        assertEquals("3", game.hudCaption);
        assertFalse(TimeFieldManager.isCharging(game.player.method_5667()));
    }

    @Test
    void chargingIsRefusedWhenTheBankCannotTakeMore() {
        game.xp(game.player, 10);
        // 600 ticks is the default 30-second cap, so the bank can take no more.
        XpBank.set(game.player, 600);
        assertTrue(output(() -> game.press("v")).contains("[action bar] Time bank is full"));

        XpBank.set(game.player, 0);
        game.xp(game.player, 0);
        assertTrue(output(() -> game.press("v")).contains("[action bar] Not enough experience"));

        game.command(game.player, "/voidmarks unlimited");
        assertTrue(output(() -> game.press("v")).contains("[action bar] Your power is already limitless"));
        assertEquals("∞", game.hudCaption);
        assertFalse(TimeFieldManager.isCharging(game.player.method_5667()));
        // The second run toggles unlimited mode back off.
        game.command(game.player, "/voidmarks unlimited");
        assertFalse(XpBank.isUnlimited(game.player));
    }

    @Test
    void aChargeStopsAtTheSessionLimit() {
        VoidMarksConfig.INSTANCE.bendTime.maxChargeSeconds = 1;
        game.xp(game.player, 10);
        game.key("v", true);
        String said = output(() -> game.tick(25));
        game.key("v", false);
        // With maxChargeSeconds 1, the charge ends within 25 ticks and nothing is banked.
        assertTrue(said.contains("[action bar] The flow of energy slips away"));
        assertFalse(TimeFieldManager.isCharging(game.player.method_5667()));
        assertEquals(0, XpBank.get(game.player));
    }

    @Test
    void theChargingPoseReachesTheClient() {
        game.xp(game.player, 10);
        game.key("v", true);
        game.tick(30);
        // Index 0 of the right arm's angles must drop below -1.0 while charging and rise above
        // -0.2 within 40 ticks of release.
        assertTrue(game.rightArms.get("Player")[0] < -1.0F, "arm raised");
        assertTrue(game.client.field_1773.heldItemRenderer.lastHandOffset.length() > 0.1F, "first-person hand moved");
        game.key("v", false);
        game.tick(40);
        assertTrue(game.rightArms.get("Player")[0] > -0.2F, "arm back down");
    }
}
