package dev.zalmevia.voidmarks.bendtime;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Per-player Time Bank (ticks) stored in a scoreboard objective.
 * Also hosts the "unlimited power" tag.
 */
public final class XpBank {

    private static final String OBJECTIVE = "voidmarks_bank";

    /** Command tag that makes Bend Time cost no bank time. */
    public static final String UNLIMITED_TAG = "voidmarks_unlimited";

    private XpBank() {}

    public static boolean isUnlimited(class_3222 player) {
        return player.method_5752().contains(UNLIMITED_TAG);
    }

    public static boolean toggleUnlimited(class_3222 player) {
        if (isUnlimited(player)) {
            player.method_5738(UNLIMITED_TAG);
            return false;
        }
        player.method_5780(UNLIMITED_TAG);
        return true;
    }

    private static class_266 objective(MinecraftServer server) {
        class_269 scoreboard = server.method_3845();
        class_266 obj = scoreboard.method_1170(OBJECTIVE);
        if (obj == null) {
            // The objective is created on first use and reused afterwards.
            obj = scoreboard.method_1168(OBJECTIVE, class_274.field_1468, class_2561.method_43470("Bend Time Bank"),
                    class_274.class_275.field_1472, true, null);
        }
        return obj;
    }

    public static int get(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null)
            return 0;
        // Negative scores, for example from commands, read as an empty bank.
        return Math.max(0, server.method_3845().method_1180(player, objective(server)).method_55409());
    }

    public static void set(class_3222 player, int ticks) {
        MinecraftServer server = player.method_5682();
        if (server == null)
            return;
        // Stored values are clamped to zero, so overdrawing by drain leaves 0.
        server.method_3845().method_1180(player, objective(server)).method_55410(Math.max(0, ticks));
    }

    /** Vanilla experience curve: cumulative XP required to be exactly at {@code level}. */
    private static int xpAtLevel(int level) {
        // E.g. level 16 is 256+96=352; level 17 gives 722.5-688.5+360=394.
        if (level <= 16)
            return level * level + 6 * level;
        if (level <= 31)
            return (int) (2.5 * level * level - 40.5 * level + 360.0);
        return (int) (4.5 * level * level - 162.5 * level + 2220.0);
    }

    public static int totalXp(class_3222 player) {
        // Progress is a 0..1 fraction of the XP needed for the next level, rounded to whole
        // points.
        return xpAtLevel(player.field_7520) + Math.round(player.field_7510 * player.method_7349());
    }

    /**
     * Removes {@code points} of experience and recomputes level and progress from the remaining
     * total. Returns false (no change) if there is not enough XP.
     * Creative players are never drained.
     */
    public static boolean drainXp(class_3222 player, int points) {
        if (player.method_7337())
            return true;
        int total = totalXp(player);
        if (total < points)
            return false;
        int remaining = total - points;
        int level = 0;
        // Finds the highest level whose cumulative XP fits the remainder; the leftover becomes
        // points into that level.
        while (xpAtLevel(level + 1) <= remaining)
            level++;
        player.method_14252(level);
        player.method_14228(remaining - xpAtLevel(level));
        return true;
    }
}
