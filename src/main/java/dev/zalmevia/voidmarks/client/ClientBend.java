package dev.zalmevia.voidmarks.client;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_243;

/**
 * Shared client state for the Bend Time charge.
 */
public final class ClientBend {

    private ClientBend() {}

    /** Bank tick counter; cleared by {@link #reset()}. */
    public static int bankTicks;

    /** Upper bound for the bank tick counter. */
    public static int maxBankTicks = 600;

    /** The local player is currently charging. */
    public static boolean chargingLocal;

    /** The server has stamped this player as charging. */
    public static boolean chargingServer;

    /** Time lock flag for this client; cleared by {@link #reset()}. */
    public static boolean timeLocked;

    /** Entity ids of players currently charging. */
    public static final Set<Integer> CHARGING_PLAYERS = ConcurrentHashMap.newKeySet();

    /** Per-player eased payoff intensity (0 → 1), keyed by player id. */
    public static final Map<Integer, Float> EASE = new ConcurrentHashMap<>();

    /** Smoothed 0→1 charge animation and its previous-tick value. */
    public static float chargeAnim;
    public static float prevChargeAnim;

    /** True while either the local or the server-synced charge flag is set. */
    public static boolean charging() {
        return chargingLocal || chargingServer;
    }

    /** Advances the smoothed visual charge + eased payoff each client tick. */
    public static void tick() {
        prevChargeAnim = chargeAnim;
        float target = charging() ? 1f : 0f;
        chargeAnim += (target - chargeAnim) * 0.18f;
        // Snaps within 0.01 of the target, otherwise the 18% approach would never reach 0 or 1
        // exactly.
        if (Math.abs(chargeAnim - target) < 0.01f) chargeAnim = target;

        // Ease every charging player toward full intensity; fade out when they stop.
        for (int id : CHARGING_PLAYERS) EASE.putIfAbsent(id, 0f);
        // The iterator's remove is used so entries can be dropped while walking the concurrent
        // map.
        Iterator<Map.Entry<Integer, Float>> it = EASE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Float> entry = it.next();
            float t = CHARGING_PLAYERS.contains(entry.getKey()) ? 1f : 0f;
            float v = entry.getValue() + (t - entry.getValue()) * 0.18f;
            // A stopped player's entry is dropped once it fades below 0.02, keeping the map
            // bounded to active or fading players.
            if (t == 0f && v < 0.02f) it.remove();
            else entry.setValue(Math.min(1f, v));
        }
    }

    /** Linear eased payoff intensity 0 → 1 for a player; 0 when untracked. */
    public static float easeFor(int playerId) {
        Float v = EASE.get(playerId);
        return v == null ? 0f : v;
    }

    /** Smoothstep of {@link #easeFor(int)} so the payoff ramps rather than changing linearly. */
    public static float smoothEaseFor(int playerId) {
        float x = easeFor(playerId);
        // Smoothstep maps 0→0, 0.5→0.5, 1→1 with zero slope at both ends; e.g. 0.25 gives 0.15625.
        return x * x * (3f - 2f * x);
    }

    /** Hand origin: eye position pushed 0.75 along the look vector, lowered by 0.25. */
    public static class_243 handPos(class_1657 player) {
        return player.method_33571().method_1019(player.method_5720().method_1021(0.75))
                .method_1031(0, -0.25, 0);
    }

    /**
     * Clears every shared charge field, including the set and map, so no player's state survives
     * into a new session.
     */
    public static void reset() {
        CHARGING_PLAYERS.clear();
        EASE.clear();
        timeLocked = false;
        bankTicks = 0;
        chargingLocal = false;
        chargingServer = false;
        chargeAnim = 0f;
        prevChargeAnim = 0f;
    }
}
