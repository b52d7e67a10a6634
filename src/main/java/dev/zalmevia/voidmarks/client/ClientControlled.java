package dev.zalmevia.voidmarks.client;

/**
 * Client-side movement input relayed to the local player while another player possesses it.
 * While {@link #active}, these values hold the input state.
 *
 * <p>Cleared by {@link #end()}.
 */
public final class ClientControlled {

    /** True while control is active. */
    public static boolean active;

    public static float forward;
    public static float sideways;
    public static boolean jump;
    public static boolean sneak;
    public static boolean sprint;

    public static float yaw;
    public static float pitch;

    /** Arms control. Movement is zeroed so earlier input does not carry over. */
    public static void start() {
        // Input fields are zeroed in both start and end so stale key state never drives the mob on
        // the first or after the last tick.
        active = true;
        forward = 0;
        sideways = 0;
        jump = false;
        sneak = false;
        sprint = false;
    }

    /** Releases control and zeroes movement. */
    public static void end() {
        active = false;
        forward = 0;
        sideways = 0;
        jump = false;
        sneak = false;
        sprint = false;
    }

    /**
     * Static holder only; not instantiable.
     */
    private ClientControlled() {}
}
