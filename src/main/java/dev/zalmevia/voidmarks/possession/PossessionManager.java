package dev.zalmevia.voidmarks.possession;

import com.mojang.datafixers.util.Pair;

import dev.zalmevia.voidmarks.VoidMarks;
import dev.zalmevia.voidmarks.VoidMarksConfig;
import dev.zalmevia.voidmarks.bendtime.TimeFieldManager;
import dev.zalmevia.voidmarks.bendtime.XpBank;
import dev.zalmevia.voidmarks.mixin.LivingEntityAccessor;
import dev.zalmevia.voidmarks.net.ModPayloads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1307;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_270;
import net.minecraft.class_2744;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_5134;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Owns every possession: who possesses what, the hidden body state of the possessing player,
 * raycast targeting, steering of possessed mobs, the input relay to a possessed player, and the
 * exit paths (release key, timeout, energy exhaustion, disconnect, avatar death) that return the
 * physical player and restore all hidden state.
 *
 * <p>The only marker persisted on the player is the body tag, which is cleaned on join; the
 * nametag is hidden through a dedicated scoreboard team.
 */
public final class PossessionManager {

	/** Entity tag marking a physical player as currently hijacked (cleaned up on join). */
	public static final String BODY_TAG = "voidmarks_possessed_body";

	private static final String TEAM_NAME = "voidmarks_hidden";
	private static final class_6862<class_1299<?>> IMMUNE_TAG =
			class_6862.method_40092(class_7924.field_41266,
					class_2960.method_60655("voidmarks", "possession_immune"));
	/** Entity types in the "c:bosses" tag resist possession. */
	private static final class_6862<class_1299<?>> BOSSES_TAG =
			class_6862.method_40092(class_7924.field_41266,
					class_2960.method_60655("c", "bosses"));

	/** Latest client input received for this session (read by applyControl on the server thread). */
	public record Input(float forward, float sideways, boolean jump, boolean sneak, boolean sprint, float yaw, float pitch) {
		public static final Input ZERO = new Input(0, 0, false, false, false, 0, 0);
	}

	/** One active possession. Thread-safe field 'input' is the only cross-thread state. */
	public static final class Session {
		public final UUID playerId;
		public final class_1309 mob;
		public final class_3218 world;
		public final class_243 returnPos;
		public final float returnYaw, returnPitch;
		public final long endTick;
		public final String previousTeam;
		public volatile Input input = Input.ZERO;
		public int attackCooldown;
		/** Fractional XP-point accumulator for the possession Void-Energy drain. */
		public double drainAccumulator;

		Session(class_3222 player, class_1309 mob, long endTick, String previousTeam) {
			this.playerId = player.method_5667();
			this.mob = mob;
			this.world = (class_3218) mob.method_37908();
			this.returnPos = player.method_19538();
			this.returnYaw = player.method_36454();
			this.returnPitch = player.method_36455();
			this.endTick = endTick;
			this.previousTeam = previousTeam;
		}
	}

	private static final Map<UUID, Session> BY_PLAYER = new ConcurrentHashMap<>();
	private static final Map<UUID, Session> BY_MOB = new ConcurrentHashMap<>();

	private PossessionManager() {
	}

	// ---- queries ----------------------------------------------------------------------------

	public static boolean isPossessing(UUID playerId) {
		return BY_PLAYER.containsKey(playerId);
	}

	public static boolean isPossessed(class_1297 entity) {
		return BY_MOB.containsKey(entity.method_5667());
	}

	public static Session sessionOf(class_3222 player) {
		return BY_PLAYER.get(player.method_5667());
	}

	/** The possessed mob's position if the player is possessing a live mob, else the player's own. */
	public static class_243 effectivePos(class_3222 player) {
		Session s = BY_PLAYER.get(player.method_5667());
		return (s != null && s.mob.method_5805()) ? s.mob.method_19538() : player.method_19538();
	}

	// ---- starting / stopping ----------------------------------------------------------------

	/** Called when a client presses the possession key. */
	public static void onAbilityKey(class_3222 player) {
		// A player who is currently an avatar cannot start a session of their own.
		if (isPossessed(player)) {
			return; // a possessed player cannot possess others
		}

		// Already possessing? Pressing the key again deliberately releases control.
		Session existing = BY_PLAYER.get(player.method_5667());
		if (existing != null) {
			stop(existing, true, player);
			return;
		}
		tryStart(player);
	}

	private static void tryStart(class_3222 player) {
		VoidMarksConfig.Possession cfg = VoidMarksConfig.INSTANCE.possession;
		MinecraftServer server = player.method_5682();
		if (server == null) {
			return;
		}

		if (player.method_5765() || player.method_6113() || player.method_7325()) {
			player.method_7353(class_2561.method_43470("You cannot possess right now"), true);
			return;
		}

		// Void Energy upkeep is drained every tick, so require a 40-tick reserve to start.
		// Creative players and unlimited banks skip the check.
		double cost = Math.max(0, cfg.energyPerSecond);
		// The reserve is 2 seconds of upkeep, rounded up. With energyPerSecond at 0.25 the bank
		// must hold ceil(40 * 0.25) = 10 points. Creative players pass even when the bank is
		// short.
		if (cost > 0 && !XpBank.isUnlimited(player)
				&& XpBank.get(player) < (int) Math.ceil(20 * 2 * cost) && !player.method_7337()) {
			player.method_7353(class_2561.method_43470("Not enough Void Energy - hold the Bend Time key to absorb experience"), true);
			return;
		}

		class_1309 target = raycastTarget(player, cfg.range);
		if (target == null) {
			player.method_7353(class_2561.method_43470("No possessable target in sight"), true);
			return;
		}
		// Immunity is checked only for mob targets. Player targets are instead gated by the config
		// flag in isPossessableType and the checks below.
		if (target instanceof class_1308 mob && isImmune(mob)) {
			player.method_7353(class_2561.method_43470("This creature resists possession"), true);
			return;
		}
		// A mob or player can be held by only one session, because BY_MOB is keyed by the avatar's
		// UUID.
		if (isPossessed(target)) {
			player.method_7353(class_2561.method_43470("Already possessed by another"), true);
			return;
		}
		if (target instanceof class_3222 victim) {
			// This refuses a player who is currently possessing someone else, so sessions never
			// chain.
			if (isPossessing(victim.method_5667())) {
				player.method_7353(class_2561.method_43470("That soul is elsewhere"), true);
				return;
			}
			// Only players whose client can receive the control payload can be possessed.
			if (!ServerPlayNetworking.canSend(victim, ModPayloads.ControlPayload.ID)) {
				player.method_7353(class_2561.method_43470("This player cannot be possessed"), true);
				return;
			}
		}

		start(player, target);
	}

	private static boolean isPossessableType(class_1297 e) {
		if (!(e instanceof class_1309) || !e.method_5805() || e.method_7325()) {
			return false;
		}
		if (e instanceof class_1308) {
			return true; // any mob (immunity handled separately, with feedback)
		}
		return e instanceof class_3222 && VoidMarksConfig.INSTANCE.possession.allowPlayerPossession;
	}

	/** Entity ray hit with a line-of-sight check, then a narrow aim-cone fallback. */
	private static class_1309 raycastTarget(class_3222 player, double range) {
		class_243 start = player.method_5836(1.0F);
		class_243 dir = player.method_5828(1.0F);
		class_243 end = start.method_1019(dir.method_1021(range));
		// The box spans the whole ray and is grown by 2 blocks on each side, so the cone fallback
		// can see targets beside the ray, not just on it.
		class_238 searchBox = player.method_5829().method_18804(dir.method_1021(range)).method_1014(2.0D);

		// The last argument is the squared range, matching the squared distances used by the ray
		// test.
		class_3966 hit = class_1675.method_18075(player, start, end, searchBox, PossessionManager::isPossessableType, range * range);
		// A ray hit still needs line of sight, so targets behind walls fall through to the cone
		// search, which applies the same check.
		if (hit != null && hit.method_17782() instanceof class_1309 living && player.method_6057(living)) {
			return living;
		}

		// Cone fallback for targets just outside the strict ray.
		class_1309 best = null;
		// Alignment is the cosine between the aim direction and the direction to the target's box
		// centre, so 0.985 admits only targets within about 10 degrees of the crosshair.
		// Candidates must beat it strictly.
		double bestAlign = 0.985D;
		for (class_1297 e : player.method_37908().method_8333(player, searchBox, PossessionManager::isPossessableType)) {
			class_243 to = e.method_5829().method_1005().method_1020(start);
			double dist = to.method_1033();
			// This skips targets beyond range, and near-zero distances that would blow up the
			// normalising division below.
			if (dist > range || dist < 0.1D) {
				continue;
			}
			double align = to.method_1021(1.0D / dist).method_1026(dir);
			// Small size bonus so larger hitboxes are slightly favoured, capped to a whisker.
			double sizeBonus = Math.min(0.012D, e.method_17681() * 0.5D / Math.max(2.0D, dist) * 0.05D);
			if (align + sizeBonus > bestAlign && player.method_6057(e)) {
				bestAlign = align + sizeBonus;
				best = (class_1309) e;
			}
		}
		return best;
	}

	private static boolean isImmune(class_1308 mob) {
		// Immune via the mod's own entity-type tag, the "c:bosses" tag, or the config list.
		if (mob.method_5864().method_20210(IMMUNE_TAG) || mob.method_5864().method_20210(BOSSES_TAG)) {
			return true;
		}
		String id = class_7923.field_41177.method_10221(mob.method_5864()).toString();
		return VoidMarksConfig.INSTANCE.possession.immuneEntities.contains(id);
	}

	private static void start(class_3222 player, class_1309 mob) {
		VoidMarksConfig.Possession cfg = VoidMarksConfig.INSTANCE.possession;
		MinecraftServer server = player.method_5682();
		// Duration is in server ticks at 20 per second, so 30 seconds ends 600 ticks after the
		// start.
		long endTick = server.method_3780() + cfg.maxDurationSeconds * 20L;

		// Hide the player's nametag through a dedicated team, remembering the previous team.
		class_269 scoreboard = server.method_3845();
		// The previous team is captured before the player joins the hidden team, because that join
		// replaces it.
		class_268 prev = scoreboard.method_1164(player.method_5820());
		class_268 hidden = scoreboard.method_1153(TEAM_NAME);
		// The hidden team is created once and then reused across sessions and restarts.
		if (hidden == null) {
			hidden = scoreboard.method_1171(TEAM_NAME);
			hidden.method_1149(class_270.class_272.field_1443);
			hidden.method_1145(class_270.class_271.field_1435);
		}
		scoreboard.method_1172(player.method_5820(), hidden);

		// Only the team name is stored, not the team object. On restore it is looked up again and
		// skipped if that team no longer exists.
		Session session = new Session(player, mob, endTick, prev != null ? prev.method_1197() : null);
		// Both maps must be filled together and emptied together in stop. isPossessing,
		// isPossessed and applyControl each read only one of them.
		BY_PLAYER.put(player.method_5667(), session);
		BY_MOB.put(mob.method_5667(), session);

		// ---- hijack the body ----
		player.method_18799(class_243.field_1353);
		player.method_5875(true);   // no gravity
		player.method_5684(true);
		player.method_6092(new class_1293(class_1294.field_5905, -1, 0, false, false, false));
		player.method_5780(BODY_TAG);
		// Only the packets to watchers are faked. The real slots keep their items, so nothing is
		// lost if the server saves mid-session.
		sendEquipment(player, true); // hide armor from other clients without touching real slots

		// ---- hijack the avatar ----
		if (mob instanceof class_1308 m) {
			m.method_5971();
			m.method_5942().method_6340();         // stop pathing
			m.method_5980(null);
			m.method_18799(class_243.field_1353);
		} else if (mob instanceof class_3222 victim) {
			// Tell the victim's client it is now controlled, with a notice.
			ServerPlayNetworking.send(victim, new ModPayloads.ControlPayload(true));
			victim.method_7353(class_2561.method_43470("You have been possessed by "
					+ player.method_5477().getString() + "!"), true);
		}

		// ---- juice ----
		class_3218 world = session.world;
		world.method_14199(class_2398.field_11214, mob.method_23317(), mob.method_23323(0.5D),
				mob.method_23321(), 30, 0.4D, 0.6D, 0.4D, 0.05D);
		world.method_14199(class_2398.field_38002, player.method_23317(), player.method_23323(0.5D),
				player.method_23321(), 15, 0.3D, 0.5D, 0.3D, 0.02D);
		world.method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(),
				class_3417.field_14879, class_3419.field_15248, 0.8F, 0.5F);

		// This is the same tick count as endTick, so the client's timer matches the server's
		// deadline.
		ServerPlayNetworking.send(player, new ModPayloads.PossessStartPayload(mob.method_5628(),
				cfg.maxDurationSeconds * 20, cfg.allowMobAttacks));
		VoidMarks.LOGGER.debug("{} possessed {}", player.method_5477().getString(), mob.method_5864());
	}

	// ---- stopping ---------------------------------------------------------------------------

	/** Stop a session, freeing the avatar and restoring the player's body if they are online. */
	public static void stop(Session session, boolean startCooldown, class_3222 player) {
		// The maps are cleared first, so applyControl stops steering the mob and no second stop
		// can find this session.
		BY_PLAYER.remove(session.playerId);
		BY_MOB.remove(session.mob.method_5667());

		// ---- free the avatar ----
		class_1309 mob = session.mob;
		if (mob instanceof class_1308 m) {
			m.field_6250 = 0.0F;
			m.field_6212 = 0.0F;
			m.field_6227 = 0.0F;
			m.method_5728(false);
			((LivingEntityAccessor) m).voidmarks$setJumping(false);
		} else if (mob instanceof class_3222 victim) {
			// The release notice is sent only if the victim is still connected.
			if (!victim.method_14239()) {
				ServerPlayNetworking.send(victim, new ModPayloads.ControlPayload(false));
				victim.method_7353(class_2561.method_43470("Your body is yours again"), true);
			}
		}

		// ---- restore the body ----
		if (player != null) {
			restoreBody(player, session);
			ServerPlayNetworking.send(player, new ModPayloads.PossessEndPayload(0));
			class_3218 world = (class_3218) player.method_37908();
			world.method_14199(class_2398.field_23190, player.method_23317(), player.method_23323(0.5D),
					player.method_23321(), 20, 0.3D, 0.5D, 0.3D, 0.03D);
			world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
					class_3417.field_14879, class_3419.field_15248, 0.8F, 1.5F);
		}

		if (mob.method_5805()) {
			session.world.method_14199(class_2398.field_11214, mob.method_23317(), mob.method_23323(0.5D),
					mob.method_23321(), 20, 0.4D, 0.6D, 0.4D, 0.05D);
		}
	}

	/** Full body restoration; teleports back to the session's return position when present. */
	public static void restoreBody(class_3222 player, Session session) {
		// Restoration undoes each step of the hijack in start, and every step is harmless when
		// repeated. This lets the join cleanup call it with a null session.
		player.method_6016(class_1294.field_5905);
		player.method_5684(false);
		player.method_5875(false);
		player.method_18799(class_243.field_1353);
		player.method_5738(BODY_TAG);

		// Without a session there is no return position, so a player cleaned up on join stays
		// where they logged in.
		if (session != null) {
			player.method_14251(session.world, session.returnPos.field_1352, session.returnPos.field_1351,
					session.returnPos.field_1350, session.returnYaw, session.returnPitch);
		}
		sendEquipment(player, false); // re-show armor to all clients (slots were never emptied)

		// The team-hide is scoreboard state, so it must be undone even after a disconnect/crash:
		// remove us from the hidden team, and put the player back on the team they had.
		MinecraftServer server = player.method_5682();
		if (server != null) {
			class_269 scoreboard = server.method_3845();
			class_268 hidden = scoreboard.method_1153(TEAM_NAME);
			String holder = player.method_5820();
			// Removal happens only if the player is actually on the team, since removing a
			// non-member from a team is not allowed.
			if (hidden != null && hidden.method_1204().contains(holder)) {
				scoreboard.method_1157(holder, hidden);
			}
			if (session != null && session.previousTeam != null) {
				class_268 prev = scoreboard.method_1153(session.previousTeam);
				if (prev != null) {
					scoreboard.method_1172(holder, prev);
				}
			}
		}
	}

	/** Self-heal for orphans left by a crash: clear the entity tag, effect, and remaining hidden state. */
	public static void cleanUpOnJoin(class_3222 player) {
		// The body tag is the only possession state saved with the player, so it is the trigger
		// for repairing a body left behind by a crash.
		if (player.method_5752().contains(BODY_TAG)) {
			restoreBody(player, null);
		}
	}

	/** Send empty (void) or current equipment of the body to all clients; slots stay untouched so saves are safe. */
	private static void sendEquipment(class_3222 player, boolean hidden) {
		List<Pair<class_1304, class_1799>> list = new ArrayList<>();
		// Every slot is sent, so a hidden body shows nothing in hands or armour. Sending the real
		// stacks later restores the view exactly.
		for (class_1304 slot : class_1304.values()) {
			list.add(Pair.of(slot, hidden ? class_1799.field_8037 : player.method_6118(slot)));
		}
		class_2744 packet = new class_2744(player.method_5628(), list);
		// Only the players currently tracking the body receive the packet. Anyone who starts
		// tracking later sees real gear until the 40-tick resend in serverTick.
		for (class_3222 watcher : PlayerLookup.tracking(player)) {
			watcher.field_13987.method_14364(packet);
		}
	}

	// ---- networking-driven control ----------------------------------------------------------

	public static void handleInput(class_3222 player, ModPayloads.PossessInputPayload payload) {
		Session session = BY_PLAYER.get(player.method_5667());
		if (session == null) {
			return;
		}
		// Client values are clamped before use. Movement stays within -1 to 1, yaw is wrapped, and
		// pitch is limited to plus or minus 90 degrees.
		Input input = new Input(
				class_3532.method_15363(payload.forward(), -1.0F, 1.0F),
				class_3532.method_15363(payload.sideways(), -1.0F, 1.0F),
				payload.jump(), payload.sneak(), payload.sprint(),
				class_3532.method_15393(payload.yaw()),
				class_3532.method_15363(payload.pitch(), -90.0F, 90.0F));
		// This is a single volatile write of an immutable record, so the server thread always
		// reads one complete input.
		session.input = input;

		// Player-avatar: forward the clamped input to the possessed player's client.
		if (session.mob instanceof class_3222 victim && !victim.method_14239()) {
			ServerPlayNetworking.send(victim, new ModPayloads.ControlInputPayload(
					input.forward(), input.sideways(), input.jump(), input.sneak(), input.sprint(),
					input.yaw(), input.pitch()));
		}
	}

	public static void handleAttack(class_3222 player, ModPayloads.PossessAttackPayload payload) {
		if (!VoidMarksConfig.INSTANCE.possession.allowMobAttacks) {
			return;
		}
		Session session = BY_PLAYER.get(player.method_5667());
		if (session == null || session.attackCooldown > 0) {
			return;
		}
		if (!(session.mob instanceof class_1308 mob)) {
			return; // only mob avatars attack through this path
		}
		class_1297 target = session.world.method_8469(payload.targetId());
		// Targets that are the avatar itself, not attackable, or already removed are ignored.
		if (target == null || target == mob || !target.method_5732() || target.method_31481()) {
			return;
		}
		// Skip creative/spectator players, then validate reach on the server.
		if ((target instanceof class_1657 p) && (p.method_7337() || p.method_7325())) {
			return;
		}
		// Reach is 4 blocks plus half of each hitbox width, compared in squared form. Two bodies
		// 0.6 wide give 4.6, so the squared distance must be at most 21.16.
		double reach = 4.0D + mob.method_17681() / 2.0D + target.method_17681() / 2.0D;
		if (mob.method_5858(target) > reach * reach) {
			return;
		}

		// Swing and attack as the mob.
		mob.method_23667(class_1268.field_5808, true);
		mob.method_6121(target);
		// The cooldown is 12 ticks. applyControl counts it down, so attacks unlock only while the
		// mob is being driven.
		session.attackCooldown = 12;
	}

	// ---- applying control (server thread) ---------------------------------------------------

	/** Drive a possessed mob from its latest input. Returns true if it was possessed. */
	public static boolean applyControl(class_1308 mob) {
		Session session = BY_MOB.get(mob.method_5667());
		if (session == null) {
			return false;
		}
		// The input is read once into a local, so all the steering below uses a single consistent
		// snapshot.
		Input in = session.input;

		// Snap heading (vanilla only eases it, too slowly for direct steering).
		mob.method_36456(in.yaw());
		mob.method_5636(in.yaw());
		mob.method_5847(in.yaw());
		mob.method_36457(in.pitch());

		// Navigation and target are cleared every tick, not just at start, so the mob's own AI
		// cannot take over steering again.
		mob.method_5942().method_6340();   // never let stuck-pathing override our steering
		mob.method_5980(null);

		// Speed: the entity's movement-speed attribute, with a sprint multiplier on top.
		float speed = (float) mob.method_45325(class_5134.field_23719);
		// Sprinting requires moving forward without sneaking, and it multiplies the movement-speed
		// attribute by 1.3.
		boolean sprinting = in.sprint() && in.forward() > 0.0F && !in.sneak();
		if (sprinting) {
			speed *= 1.3F;
		}
		mob.method_6125(speed);
		mob.method_5728(sprinting);

		// Strafing is slower than walking; sneaking and walking backwards slow further.
		float forward = in.forward();
		float strafe = in.sideways() * 0.7F;
		if (in.sneak()) {
			forward *= 0.4F;
			strafe *= 0.4F;
		}
		if (forward < 0.0F) {
			forward *= 0.6F;
		}
		mob.field_6250 = forward;
		mob.field_6212 = strafe;

		// Only flyers get vertical input: jump climbs and sneak descends. Ground mobs get 0 here
		// and use the jump flag instead.
		boolean flyer = mob instanceof class_1307 || mob.method_5740();
		mob.field_6227 = flyer ? (in.jump() ? 1.0F : (in.sneak() ? -1.0F : 0.0F)) : 0.0F;
		((LivingEntityAccessor) mob).voidmarks$setJumping(in.jump());

		if (session.attackCooldown > 0) {
			session.attackCooldown--;
		}
		return true;
	}

	/** Once per server tick: pin hijacked bodies, drain upkeep, enforce duration and avatar validity. */
	public static void serverTick(MinecraftServer server) {
		if (BY_PLAYER.isEmpty()) {
			return;
		}
		long now = server.method_3780();
		// The loop iterates over a copy, because stop removes entries from BY_PLAYER while the
		// loop runs.
		for (Session session : List.copyOf(BY_PLAYER.values())) {
			class_3222 player = server.method_3760().method_14602(session.playerId);
			if (player == null) {
				// Disconnected: end the session; cleanUpOnJoin restores the body on next login.
				stop(session, false, null);
				continue;
			}
			class_1309 mob = session.mob;
			// Leaving the session's world counts as invalid, because the avatar's position would
			// no longer match the world used for the session.
			boolean mobInvalid = !mob.method_5805() || mob.method_31481()
					|| mob.method_37908() != session.world;
			// Validity is checked before upkeep, so an ended session is never charged.
			if (mobInvalid || now >= session.endTick) {
				stop(session, true, player);
				continue;
			}

			// Void Energy upkeep, accumulated in whole XP points so fractional rates work.
			double cost = Math.max(0, VoidMarksConfig.INSTANCE.possession.energyPerSecond);
			if (cost > 0 && !player.method_7337() && !XpBank.isUnlimited(player)) {
				// Upkeep is added once per tick, and only whole points are taken from the bank. At
				// 0.3, the first point is deducted on the fourth tick and 0.2 carries over.
				session.drainAccumulator += cost;
				int whole = (int) session.drainAccumulator;
				if (whole > 0) {
					session.drainAccumulator -= whole;
					int bank = XpBank.get(player) - whole;
					XpBank.set(player, bank);
					// The session ends once the bank reaches 0 or below, even if the bank has just
					// enough for this tick.
					if (bank <= 0) {
						stop(session, true, player); // budget spent
						continue;
					}
				}
				// Bank syncing is throttled to every 5 ticks, while the deduction itself happens
				// every tick.
				if (now % 5L == 0L) {
					TimeFieldManager.syncBank(player, TimeFieldManager.isCharging(player.method_5667()));
				}
			}

			// ---- keep the body pinned at its return position ----
			if (player.method_19538().method_1025(session.returnPos) > 0.01D) {
				player.method_14251(session.world, session.returnPos.field_1352,
						session.returnPos.field_1351, session.returnPos.field_1350,
						session.returnYaw, session.returnPitch);
			}

			// ---- periodically re-send the hidden equipment ----
			if (now % 40L == 0L) {
				sendEquipment(player, true);
			}
		}
	}

	// ---- total-safety hooks ------------------------------------------------------------------

	/** Disconnect handling: a possessing player returns to themselves; if they were possessed, that session ends too. */
	public static void onDisconnect(class_3222 player) {
		Session session = BY_PLAYER.get(player.method_5667());
		if (session != null) {
			stop(session, true, player);
		}
		// A disconnecting avatar ends the session of whoever possesses them. That possessor is
		// restored if they are online.
		Session asHost = BY_MOB.get(player.method_5667());
		if (asHost != null && player.method_5682() != null) {
			stop(asHost, true, player.method_5682().method_3760().method_14602(asHost.playerId));
		}
	}

	/** If the mob a player is possessing dies, hard-return the player. */
	public static void onEntityDeath(class_1309 entity) {
		Session session = BY_MOB.get(entity.method_5667());
		if (session != null && entity.method_5682() != null) {
			class_3222 player = entity.method_5682().method_3760().method_14602(session.playerId);
			stop(session, true, player);
		}
	}

	public static void stopAll(MinecraftServer server) {
		for (Session session : List.copyOf(BY_PLAYER.values())) {
			// Bodies are restored here while their players are still online, so the hidden team
			// and effects are not left behind on shutdown.
			stop(session, false, server.method_3760().method_14602(session.playerId));
		}
	}
}
