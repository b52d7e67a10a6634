package dev.zalmevia.voidmarks.client;

/** Client mirror of the possession state. */
public final class ClientPossession {

    private ClientPossession() {}

    /** Entity id of the possessed mob, or {@code -1} when not possessing. */
    public static int mobId = -1;
    /** Ticks remaining in the current possession. */
    public static int remainingTicks;
    /** Initial duration of the current possession. */
    public static int durationTicks;
    /** Whether attacking is allowed during possession. */
    public static boolean allowAttack;
    /** Cooldown ticks set when possession ends. */
    public static int cooldownTicks;
    /** Cooldown length, at least 1. */
    public static int cooldownTotal;
    /** Latched movement input. */
    public static float capturedForward;
    public static float capturedSideways;
    public static boolean capturedJump;
    public static boolean capturedSneak;

    /**
     * -1 is the sentinel for no possession, so a real entity id of -1 would read as inactive.
     */
    public static boolean active() { return mobId != -1; }

    /**
     * Remaining ticks restart at the full duration; captured input from before is left as it was.
     */
    public static void start(int id, int duration, boolean attackAllowed) {
        mobId = id;
        durationTicks = duration;
        remainingTicks = duration;
        allowAttack = attackAllowed;
    }

    public static void end(int cooldown) {
        mobId = -1;
        cooldownTicks = cooldown;
        // Kept at least 1 so it can serve as a divisor even when the cooldown passed in is 0 or
        // negative.
        cooldownTotal = Math.max(1, cooldown);
        // Latched input is cleared so it does not leak into the next possession.
        capturedForward = 0;
        capturedSideways = 0;
        capturedJump = false;
        capturedSneak = false;
    }

    public static void capture(float forward, float sideways, boolean jump, boolean sneak) {
        capturedForward = forward;
        capturedSideways = sideways;
        capturedJump = jump;
        capturedSneak = sneak;
    }
}
