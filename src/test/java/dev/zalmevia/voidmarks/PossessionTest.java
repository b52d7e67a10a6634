/*
 * Covers possessing mobs with the g key. It checks driving a zombie, what happens to the player's
 * body and camera, and each refusal message. It also covers the three ways a possession ends and
 * the allowMobAttacks setting. Most tests enable unlimited mode first, so the bank is no obstacle.
 */
package dev.zalmevia.voidmarks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zalmevia.voidmarks.bendtime.XpBank;
import dev.zalmevia.voidmarks.possession.PossessionManager;

import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.junit.jupiter.api.Test;

class PossessionTest extends GameTest {
    /**
     * Spawns a zombie four blocks ahead along +z, aims at it at eye height and presses g; callers
     * check whether possession took hold.
     */
    private class_1308 possessZombieInFront() {
        class_1308 zombie = (class_1308) game.spawn("zombie", 0, 64, 4);
        game.look(game.player, 0, 65, 4);
        game.press("g");
        return zombie;
    }

    private boolean possessing() { return PossessionManager.isPossessing(game.player.method_5667()); }

    @Test
    void possessingAZombieDrivesItAndGPutsThePlayerBack() {
        game.command(game.player, "/voidmarks unlimited");
        class_1308 zombie = possessZombieInFront();
        double startZ = zombie.method_23321();
        game.key("forward", true);
        game.tick(20);
        game.key("forward", false);

        // Forward input walks the zombie along the look toward +z, while the body stays at z 0 and
        // the camera follows the zombie's id.
        assertTrue(zombie.method_23321() > startZ + 1.5, "the zombie walked along the look");
        assertEquals(0.0, game.player.method_23321(), 1e-6);
        assertSame(zombie.method_5628(), game.client.method_1560().method_5628());
        // While possessing, the body carries the status effect and "Player" maps to
        // voidmarks_hidden. Pressing g again must undo both, drop BODY_TAG and give the camera
        // back.
        assertTrue(game.player.method_6059(class_1294.field_5905));
        assertEquals("voidmarks_hidden", game.server.method_3845().method_1164("Player").method_1197());

        game.press("g");
        assertFalse(possessing());
        assertFalse(game.player.method_6059(class_1294.field_5905));
        assertFalse(game.player.method_5752().contains(PossessionManager.BODY_TAG));
        assertNull(game.server.method_3845().method_1164("Player"));
        assertSame(game.clientPlayer, game.client.method_1560());
    }

    @Test
    void refusals() {
        String said = output(() -> possessZombieInFront());
        // Without unlimited mode the bank is empty, and the refusal points to charging.
        assertTrue(said.contains("[action bar] Not enough Void Energy - hold the Bend Time key to absorb experience"));

        game.command(game.player, "/voidmarks unlimited");
        game.spawn("wither", 0, 64, -5);
        game.look(game.player, 0, 65, -5);
        assertTrue(output(() -> game.press("g")).contains("[action bar] This creature resists possession"));

        game.look(game.player, 10, 65, 0);
        // Aiming at empty ground gives the no-target message.
        assertTrue(output(() -> game.press("g")).contains("[action bar] No possessable target in sight"));

        VoidMarksConfig.INSTANCE.possession.immuneEntities.add("minecraft:zombie");
        // Adding the zombie's id to immuneEntities makes it refuse, just as the wither does.
        assertTrue(output(() -> possessZombieInFront()).contains("[action bar] This creature resists possession"));
        assertFalse(possessing());
    }

    @Test
    void possessionEndsWhenTheMobDiesTimeRunsOutOrTheBankRunsDry() {
        game.command(game.player, "/voidmarks unlimited");
        class_1308 zombie = possessZombieInFront();
        // Lethal damage ends possession by the next tick, through the death hook.
        zombie.method_5643(new class_1282("test", null), 100.0F);
        game.tick(1);
        assertFalse(possessing());
        assertSame(game.clientPlayer, game.client.method_1560());

        VoidMarksConfig.INSTANCE.possession.maxDurationSeconds = 1;
        possessZombieInFront();
        // maxDurationSeconds 1 is 20 ticks: still possessing after 15, ended by 25.
        game.tick(15);
        assertTrue(possessing());
        game.tick(10);
        assertFalse(possessing());

        // A second run turns unlimited off, so the 45 banked ticks drain to 0 within 50 ticks and
        // end the possession.
        game.command(game.player, "/voidmarks unlimited");
        XpBank.set(game.player, 45);
        VoidMarksConfig.INSTANCE.possession.maxDurationSeconds = 30;
        possessZombieInFront();
        assertTrue(possessing());
        game.tick(50);
        assertFalse(possessing());
        assertEquals(0, XpBank.get(game.player));
    }

    @Test
    void aPossessedMobAttacksOnlyWhenAllowed() {
        game.gamemode(game.player, "creative");
        class_1309 cow = (class_1309) game.spawn("cow", 0, 64, 6);
        class_1308 first = possessZombieInFront();
        game.look(game.player, 0, 64.2, 6);
        game.tick(1);
        game.press("attack");
        game.tick(1);
        // allowMobAttacks is false by default, so the cow keeps its 10 health; with it true, the
        // same attack leaves 7.
        assertEquals(10.0F, cow.method_6032());
        game.press("g");
        first.method_31472();

        VoidMarksConfig.INSTANCE.possession.allowMobAttacks = true;
        possessZombieInFront();
        game.look(game.player, 0, 64.2, 6);
        game.tick(1);
        game.press("attack");
        game.tick(1);
        assertEquals(7.0F, cow.method_6032());
    }
}
