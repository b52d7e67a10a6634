package dev.zalmevia.voidmarks.bendtime;

import dev.zalmevia.voidmarks.VoidMarksConfig;
import dev.zalmevia.voidmarks.net.ModPayloads;
import dev.zalmevia.voidmarks.possession.PossessionManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Server-authoritative Bend Time state.
 *
 * <p><b>Charging.</b> While the power key is held the player absorbs experience every
 * second into the time bank. Charging stops when the key is released, when the bank is
 * full, when experience runs out or after the configured session limit.
 * Creative bypasses the XP cost.
 *
 * <p><b>Bend Time.</b> Tapping the key starts or ends a time field around the caster.
 * Non-player entities inside the field stop ticking, other players inside can be frozen,
 * and the field drains the caster's bank while it is active.
 */
public final class TimeFieldManager {

	/**
	 * One active time field, owned by a single caster; a caster never has more than one because a
	 * second tap ends the existing field instead of opening another.
	 */
	public static final class TimeField {
		public final int id;
		public final UUID casterUuid;
		public final int casterEntityId;
		public final class_3218 world;
		public final double radius;
		/**
		 * Squared radius is compared against squared distances so membership checks need no square
		 * root, e.g. radius 8 gives 64.
		 */
		public final double radiusSq;
		/**
		 * Not final: serverTick moves the centre to the caster's effective position every tick, so
		 * the field follows the caster or the possessed body.
		 */
		public class_243 center;

		/** Accumulates fractional energy drain across ticks. */
		public double drainAccumulator;

		TimeField(int id, class_3222 caster, class_3218 world, double radius) {
			this.id = id;
			this.casterUuid = caster.method_5667();
			this.casterEntityId = caster.method_5628();
			this.world = world;
			this.radius = radius;
			this.radiusSq = radius * radius;
			this.center = PossessionManager.effectivePos(caster);
		}
	}

	/**
	 * Copy-on-write lets endField remove a field while serverTick, onToggleStop and onDisconnect
	 * are iterating over the same list.
	 */
	private static final List<TimeField> FIELDS = new CopyOnWriteArrayList<>();
	private static final Set<UUID> CHARGING = ConcurrentHashMap.newKeySet();
	/**
	 * Ticks counted toward the next one-second absorption step; reset to 0 after each step and
	 * removed when charging stops.
	 */
	private static final Map<UUID, Integer> CHARGE_PROGRESS = new ConcurrentHashMap<>();
	/**
	 * Ticks in the whole charge session, compared against maxChargeSeconds; unlike CHARGE_PROGRESS
	 * it is never reset mid-session.
	 */
	private static final Map<UUID, Integer> CHARGE_TOTAL = new ConcurrentHashMap<>();
	private static int nextId = 1;

	private TimeFieldManager() {
	}

	/**
	 * Applies a request from the held power key: {@code true} starts charging, {@code false}
	 * stops it. Start is rejected while possessing, possessed or frozen, with unlimited power,
	 * while casting a field (unless allowed), with a full bank, or with no XP to absorb.
	 */
	public static void setCharging(class_3222 player, boolean charging) {
		if (!charging) {
			stopCharging(player);
			return;
		}
		if (PossessionManager.isPossessing(player.method_5667()))
			return;
		if (PossessionManager.isPossessed(player))
			return;
		if (isPlayerFrozen(player.method_5667()))
			return;
		if (XpBank.isUnlimited(player)) {
			player.method_7353(class_2561.method_43470("Your power is already limitless"), true);
			return;
		}
		// The rejections below also resend the bank with charging=false so the client drops any
		// charging state it showed when the key went down.
		if (!VoidMarksConfig.INSTANCE.bendTime.allowChargingWhileStopped) {
			for (TimeField field : FIELDS) {
				if (field.casterUuid.equals(player.method_5667())) {
					player.method_7353(class_2561.method_43470("Cannot absorb while time is stopped"), true);
					syncBank(player, false);
					return;
				}
			}
		}
		if (XpBank.get(player) >= maxBankTicks()) {
			player.method_7353(class_2561.method_43470("Time bank is full"), true);
			syncBank(player, false);
			return;
		}
		// Creative players pass even with no XP, matching drainXp, which never drains them.
		if (XpBank.totalXp(player) < VoidMarksConfig.INSTANCE.bendTime.xpPerSecond && !player.method_7337()) {
			player.method_7353(class_2561.method_43470("Not enough experience"), true);
			syncBank(player, false);
			return;
		}

		CHARGING.add(player.method_5667());
		// putIfAbsent keeps partial progress if a start request repeats while already charging.
		CHARGE_PROGRESS.putIfAbsent(player.method_5667(), 0);
		syncBank(player, true);
		broadcastChargingPose(player, true);
	}

	private static void stopCharging(class_3222 player) {
		// Only a player who was charging gets the sync and pose packets, so repeated releases send
		// nothing.
		if (CHARGING.remove(player.method_5667())) {
			CHARGE_PROGRESS.remove(player.method_5667());
			CHARGE_TOTAL.remove(player.method_5667());
			syncBank(player, false);
			broadcastChargingPose(player, false);
		}
	}

	private static void broadcastChargingPose(class_3222 player, boolean charging) {
		var payload = new ModPayloads.ChargingStatePayload(player.method_5628(), charging);
		ServerPlayNetworking.send(player, payload);
		for (class_3222 watcher : PlayerLookup.tracking(player)) {
			ServerPlayNetworking.send(watcher, payload);
		}
	}

	private static void tickCharging(MinecraftServer server) {
		if (CHARGING.isEmpty())
			return;
		var cfg = VoidMarksConfig.INSTANCE.bendTime;
		// Iterates a snapshot because stopCharging removes entries from CHARGING inside the loop.
		for (UUID uuid : List.copyOf(CHARGING)) {
			class_3222 player = server.method_3760().method_14602(uuid);
			if (player == null || player.method_29504()) {
				CHARGING.remove(uuid);
				CHARGE_PROGRESS.remove(uuid);
				CHARGE_TOTAL.remove(uuid);
				continue;
			}
			class_3218 world = (class_3218) player.method_37908();
			// Progress runs 1..20; the pose rebroadcast fires at 10, half a second into each
			// cycle, so players who start tracking mid-charge see the pose.
			int progress = CHARGE_PROGRESS.merge(uuid, 1, Integer::sum);
			// Periodic rebroadcast of the charge pose for trackers.
			if (progress % 20 == 10)
				broadcastChargingPose(player, true);
			// Charge sessions are capped at the configured number of seconds.
			int maxCharge = cfg.maxChargeSeconds;
			// With maxChargeSeconds 0 or less the cap is off and CHARGE_TOTAL is never touched;
			// with 5 the session stops on its 100th tick.
			if (maxCharge > 0 && CHARGE_TOTAL.merge(uuid, 1, Integer::sum) >= maxCharge * 20) {
				stopCharging(player);
				player.method_7353(class_2561.method_43470("The flow of energy slips away"), true);
				continue;
			}
			if (progress < 20)
				continue;
			// Only every 20th tick reaches here, so one absorption costs xpPerSecond XP and adds
			// 20 ticks, one second of bank.
			CHARGE_PROGRESS.put(uuid, 0);

			int bank = XpBank.get(player);
			if (bank >= maxBankTicks()) {
				stopCharging(player);
				player.method_7353(class_2561.method_43470("Time bank is full"), true);
				continue;
			}
			if (!XpBank.drainXp(player, cfg.xpPerSecond)) {
				stopCharging(player);
				player.method_7353(class_2561.method_43470("Not enough experience"), true);
				continue;
			}
			// The bank is clamped so a near-full bank cannot exceed the maximum.
			XpBank.set(player, Math.min(maxBankTicks(), bank + 20));

			// Charging sound on the absorbing player, replayed each second.
			world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
					class_3417.field_26980, class_3419.field_15248,
					(float) (0.9 * VoidMarksConfig.INSTANCE.bendTime.soundVolume), 1.5F);
			syncBank(player, true);
		}
	}

	/** Called on the server when the caster presses the power key (tap = toggle). */
	public static void onToggleStop(class_3222 player) {
		MinecraftServer server = player.method_5682();
		if (server == null)
			return;
		// A possessed player, or one frozen by another player's field, cannot use the power key.
		if (PossessionManager.isPossessed(player) || isPlayerFrozen(player.method_5667()))
			return;

		// Tapping while a field is active ends it; this check comes before the cost check so
		// ending never needs energy.
		for (TimeField field : FIELDS) {
			if (field.casterUuid.equals(player.method_5667())) {
				endField(field, server);
				return;
			}
		}

		if (!VoidMarksConfig.INSTANCE.bendTime.allowChargingWhileStopped) {
			stopCharging(player);
		}
		double cost = Math.max(0, VoidMarksConfig.INSTANCE.bendTime.energyPerSecond);
		int bank = XpBank.get(player);
		// At least one second of drain must be banked, and never less than 20 ticks:
		// energyPerSecond 0.5 still needs 20, 3.0 needs 60.
		if (!XpBank.isUnlimited(player) && bank < Math.max(20, (int) (20.0 * cost))) {
			player.method_7353(class_2561.method_43470("Not enough Void Energy - hold the key to absorb experience"), true);
			return;
		}

		class_3218 world = (class_3218) player.method_37908();
		TimeField field = new TimeField(nextId++, player, world, VoidMarksConfig.INSTANCE.bendTime.radius);
		FIELDS.add(field);
		class_243 c = field.center;
		world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_14703, class_3419.field_15248, 1.0f,
				0.4f);
		world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_23117.comp_349(), class_3419.field_15248, 0.7f,
				0.5f);
		// Start burst of particles around the caster.
		world.method_14199(new class_2390(new Vector3f(0.75f, 0.22f, 0.22f), 1.3f), c.field_1352, c.field_1351 + 1.0, c.field_1350,
				50, 1.4, 1.0, 1.4, 0);
		world.method_14199(class_2398.field_23190, c.field_1352, c.field_1351 + 1.0, c.field_1350, 25, 0.8, 0.8, 0.8, 0.08);

		broadcast(world, new ModPayloads.TimeFieldPayload(field.id, field.casterEntityId, (float) field.radius, 2, bank, 0, 0, true));
	}

	/** True while the caster absorbs (charge hold active). */
	public static boolean isCharging(UUID playerId) {
		return CHARGING.contains(playerId);
	}

	private static void endField(TimeField field, MinecraftServer server) {
		// Removed before the grace scan and the end packet so shouldSkipTick no longer counts this
		// field and entities resume at once.
		FIELDS.remove(field);
		// Living non-player entities around the field get a short catch-up grace.
		grantCatchUpGrace(field, server);
		class_3222 caster = server.method_3760().method_14602(field.casterUuid);
		if (caster != null) {
			syncBank(caster, CHARGING.contains(field.casterUuid));
		}
		class_243 c = field.center;
		field.world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_19344,
				class_3419.field_15248, 1.0f, 0.7f);
		broadcast(field.world, new ModPayloads.TimeFieldPayload(field.id, field.casterEntityId, (float) field.radius, 2, 0, 0, 0, false));
	}

	public static void syncBank(class_3222 player, boolean charging) {
		// -1 tells the client the bank is unlimited.
		int bank = XpBank.isUnlimited(player) ? -1 : XpBank.get(player);
		ServerPlayNetworking.send(player, new ModPayloads.BankSyncPayload(bank, maxBankTicks(), charging));
	}

	private static int maxBankTicks() {
		// Never below 20 ticks, so a zero or negative config still leaves room for one second.
		return Math.max(20, VoidMarksConfig.INSTANCE.bendTime.maxBankSeconds * 20);
	}

	private static void broadcast(class_3218 world, ModPayloads.TimeFieldPayload payload) {
		for (class_3222 player : world.method_18456()) {
			ServerPlayNetworking.send(player, payload);
		}
	}

	/** Charge absorption, field drain, player freeze, catch-up grace and queued frozen damage. */
	public static void serverTick(MinecraftServer server) {
		tickCharging(server);

		if (!FIELDS.isEmpty()) {
			long now = server.method_3780();
			for (TimeField field : FIELDS) {
				class_3222 caster = server.method_3760().method_14602(field.casterUuid);
				// The field ends if the caster left, was removed or changed dimension, since a
				// field stays in the world it was cast in.
				if (caster == null || caster.method_31481() || caster.method_37908() != field.world) {
					endField(field, server);
					continue;
				}
				if (!XpBank.isUnlimited(caster)) {
					// energyPerSecond is added each tick despite its name; fractions carry over,
					// e.g. 0.25 drains 1 bank tick every 4 server ticks.
					field.drainAccumulator += Math.max(0, VoidMarksConfig.INSTANCE.bendTime.energyPerSecond);
					int whole = (int) field.drainAccumulator;
					if (whole > 0) {
						field.drainAccumulator -= whole;
						int bank = XpBank.get(caster) - whole;
						XpBank.set(caster, bank);
						// Reaching zero ends the field without a chat message; the end sound and
						// packet still go out.
						if (bank <= 0) {
							endField(field, server); // silent end = "out of energy"
							continue;
						}
					}
				}
				if (now % 5 == 0) // refresh the caster's bank display
					syncBank(caster, CHARGING.contains(field.casterUuid));
				field.center = PossessionManager.effectivePos(caster);
			}
		}

		tickFrozenPlayers(server);
		tickCatchUpGrace(server);
		tickPendingDamage(server);
	}

	private static final Set<UUID> FROZEN_PLAYERS = ConcurrentHashMap.newKeySet();

	/** True while the player is time-locked by someone else's field. */
	public static boolean isPlayerFrozen(UUID playerId) {
		return FROZEN_PLAYERS.contains(playerId);
	}

	/**
	 * True while the player is the caster of an active field.
	 */
	public static boolean isCasterOfActiveField(UUID playerId) {
		for (TimeField field : FIELDS) {
			if (field.casterUuid.equals(playerId)) return true;
		}
		return false;
	}

	/**
	 * Freezes players (other than each field's caster) inside a field when enabled: zeroes their motion
	 * when the freeze starts, tells them via an action-bar message, and sends them the time-lock state.
	 * Spectators, casters of active fields and possessed players are never frozen.
	 */
	private static void tickFrozenPlayers(MinecraftServer server) {
		// Runs while FROZEN_PLAYERS is non-empty even with no fields, so players are released
		// after the last field ends.
		if (FROZEN_PLAYERS.isEmpty() && FIELDS.isEmpty()) return;

		boolean enabled = VoidMarksConfig.INSTANCE.bendTime.freezeOtherPlayers;
		for (class_3222 player : server.method_3760().method_14571()) {
			boolean shouldFreeze = false;

			// When freezing is disabled, shouldFreeze stays false and any already-frozen player is
			// released on this pass.
			if (enabled && !FIELDS.isEmpty()
					&& !(player.method_7325() || isCasterOfActiveField(player.method_5667()) || PossessionManager.isPossessed(player))) {
				for (TimeField field : FIELDS) {
					if (field.world != player.method_37908()) continue;
					if (field.casterUuid.equals(player.method_5667())) continue;
					if (player.method_5707(field.center) > field.radiusSq) continue;

					shouldFreeze = true;
					break;
				}
			}

			boolean was = FROZEN_PLAYERS.contains(player.method_5667());
			// Messages and packets go out only on a state change, not every tick.
			if (shouldFreeze == was) continue;

			if (shouldFreeze) {
				FROZEN_PLAYERS.add(player.method_5667());
				player.method_18799(class_243.field_1353);
				player.method_7353(class_2561.method_43470("Time has stopped around you"), true);
			} else {
				FROZEN_PLAYERS.remove(player.method_5667());
				player.method_7353(class_2561.method_43470("Time flows again"), true);
			}
			ServerPlayNetworking.send(player, new ModPayloads.TimeLockPayload(shouldFreeze));
		}
	}

	/** Living entity -> server-tick expiry of its catch-up grace. */
	private static final Map<class_1309, Long> CATCH_UP_GRACE = new ConcurrentHashMap<>();

	/**
	 * When a Bend Time ends, living non-player entities around it have their hurt cooldown
	 * reset every tick for {@value #CATCH_UP_GRACE_TICKS} ticks.
	 */
	private static final int CATCH_UP_GRACE_TICKS = 40;

	private static void grantCatchUpGrace(TimeField field, MinecraftServer server) {
		long until = server.method_3780() + CATCH_UP_GRACE_TICKS;
		// The box reaches 3 blocks past the radius, so entities at the edge still get catch-up
		// grace.
		class_238 box = new class_238(field.center, field.center)
				.method_1014(field.radius + 3);
		for (class_1297 entity : field.world.method_8333(null, box, e ->
				e instanceof class_1309 && !(e instanceof class_1657))) {
			CATCH_UP_GRACE.put((class_1309) entity, until);
		}
	}

	/** Resets the hurt cooldown of grace entities every tick until their grace expires. */
	private static void tickCatchUpGrace(MinecraftServer server) {
		if (CATCH_UP_GRACE.isEmpty()) return;
		long now = server.method_3780();
		Iterator<Map.Entry<class_1309, Long>> it = CATCH_UP_GRACE.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<class_1309, Long> entry = it.next();
			class_1309 entity = entry.getKey();
			if (now >= entry.getValue() || entity.method_31481() || !entity.method_5805()) {
				it.remove();
				continue;
			}
			// Zeroing the hurt cooldown each tick lets hits made during the grace all register
			// instead of being swallowed by invulnerability frames.
			entity.field_6008 = 0;
		}
	}

	private static final class PendingDamage {
		float amount;
		class_1282 source;
	}

	private static final Map<class_1309, PendingDamage> PENDING = new ConcurrentHashMap<>();

	/**
	 * Queues damage dealt to a frozen entity; hits are summed and applied once the entity is no
	 * longer frozen. Returns true when the damage was queued.
	 */
	public static boolean queueFrozenDamage(class_1309 entity, class_1282 source, float amount) {
		if (entity.method_37908().method_8608() || amount <= 0F) return false;
		// Only entities currently held by a field queue damage; others take it normally.
		if (!shouldSkipTick(entity)) return false;
		PendingDamage pending = PENDING.computeIfAbsent(entity, e -> new PendingDamage());
		pending.amount += amount; // += : every attack's damage lands, not only the last
		// Only the latest source is kept, so the summed damage is credited to the last attacker.
		pending.source = source;
		if (entity.method_37908() instanceof class_3218 world) {
			// Visible and audible cue for the queued hit.
			world.method_14199(class_2398.field_11205, entity.method_23317(),
					entity.method_23323(0.6), entity.method_23321(), 6,
					entity.method_17681() * 0.4, entity.method_17682() * 0.3, entity.method_17681() * 0.4, 0.15);
			world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
					class_3417.field_15016, class_3419.field_15248, 0.5F, 1.4F);
		}
		return true;
	}

	/** Applies queued damage once the entity is no longer frozen. */
	private static void tickPendingDamage(MinecraftServer server) {
		if (PENDING.isEmpty()) return;
		Iterator<Map.Entry<class_1309, PendingDamage>> it = PENDING.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<class_1309, PendingDamage> entry = it.next();
			class_1309 entity = entry.getKey();
			if (entity.method_31481() || !entity.method_5805()) {
				it.remove();
				continue;
			}
			if (shouldSkipTick(entity)) continue;
			it.remove();
			// The entity also gets catch-up grace, and its cooldown is cleared first so the summed
			// hit is not blocked.
			CATCH_UP_GRACE.put(entity, server.method_3780() + (long) CATCH_UP_GRACE_TICKS);
			entity.field_6008 = 0;
			entity.method_5643(entry.getValue().source, entry.getValue().amount);
		}
	}

	/** True when a non-player entity's tick should be cancelled because it is inside an active field. */
	public static boolean shouldSkipTick(class_1297 entity) {
		if (FIELDS.isEmpty())
			return false;
		if (entity instanceof class_1657)
			return false;

		boolean inside = false;
		for (TimeField field : FIELDS) {
			if (field.world == entity.method_37908() && entity.method_5707(field.center) <= field.radiusSq) {
				inside = true;
				break;
			}
		}
		if (!inside)
			return false;

		// Exceptions that keep moving in a field.
		if (PossessionManager.isPossessed(entity))
			return false; // controlled directly
		if (hasPlayerPassenger(entity))
			return false; // never strand a player riding inside

		// Other mobs/items stop, but the dead do not float in stasis.
		return !(entity instanceof class_1309 living && living.method_29504());
	}

	private static boolean hasPlayerPassenger(class_1297 entity) {
		for (class_1297 passenger : entity.method_5685()) {
			// Recurses so a player stacked several mounts up still keeps the whole chain moving.
			if (passenger instanceof class_1657 || hasPlayerPassenger(passenger))
				return true;
		}
		return false;
	}

	/** Sends the just-joined player the current bank value. */
	public static void onJoin(class_3222 player) {
		syncBank(player, false);
	}

	/** Disconnect: a field belongs to a connection, so it ends with the caster. */
	public static void onDisconnect(class_3222 player) {
		CHARGING.remove(player.method_5667()); // no silent background absorption
		CHARGE_PROGRESS.remove(player.method_5667());
		CHARGE_TOTAL.remove(player.method_5667());
		FROZEN_PLAYERS.remove(player.method_5667()); // unfreeze on leave
		MinecraftServer server = player.method_5682();
		for (TimeField field : FIELDS) {
			if (field.casterUuid.equals(player.method_5667()) && server != null) {
				endField(field, server);
			}
		}
	}

	public static void stopAll(MinecraftServer server) {
		for (TimeField field : List.copyOf(FIELDS))
			endField(field, server);
		// Runs after all fields end, when no entity is held any more, so all queued damage is
		// applied before state is cleared.
		tickPendingDamage(server); // let queued end-of-freeze damage land before cancellation
		CHARGING.clear();
		CHARGE_PROGRESS.clear();
		CHARGE_TOTAL.clear();
		CATCH_UP_GRACE.clear();
		FROZEN_PLAYERS.clear();
	}
}
