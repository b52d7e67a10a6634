/*
 * Declares the mod's custom network payloads as records, each with a fixed ID and a hand-written
 * codec that writes its fields in declaration order and reads them back in the same order.
 * register() binds each ID to its codec in Fabric's PayloadTypeRegistry: four for client-to-server
 * traffic and eight for server-to-client traffic. A sender builds a record, the codec serializes
 * it, and the receiver's codec rebuilds a record from the bytes. Nothing in the stream names a
 * field, so encode and decode must stay in step. Reordering or retyping one side alone shifts
 * every later read.
 */
package dev.zalmevia.voidmarks.net;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Static-only holder; the records nest here so their IDs and codecs sit in one place with
 * register().
 */
public final class ModPayloads {
    /**
     * Client-to-server request carrying two ints, ability and level; both use the same int write
     * and read calls, so on the wire nothing but order tells them apart, and ability comes first.
     */
    public record UseAbilityPayload(int ability, int level) implements class_8710 {
        /**
         * Built once and shared by every instance; this same ID object is what register() binds to
         * CODEC.
         */
        public static final class_8710.class_9154<UseAbilityPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "use_ability"));
        /**
         * Stateless and shared, so one codec instance serves every packet of this type.
         */
        public static final class_9139<class_9129, UseAbilityPayload> CODEC = new class_9139<>() {
            @Override
            public UseAbilityPayload decode(class_9129 buf) {
                // Java evaluates constructor arguments left to right, so the first int read
                // becomes ability and the second becomes level, matching the write order in
                // encode.
                return new UseAbilityPayload(buf.method_10816(), buf.method_10816());
            }
            @Override
            public void encode(class_9129 buf, UseAbilityPayload value) {
                buf.method_10804(value.ability);
                buf.method_10804(value.level);
            }
        };

        /**
         * Returns the static ID rather than a new one, so every instance reports the key that
         * register() bound to CODEC.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Client-to-server snapshot of seven movement and look values, sent as two floats, three
     * booleans, then two more floats.
     */
    public record PossessInputPayload(float forward, float sideways, boolean jump, boolean sneak, boolean sprint, float yaw, float pitch) implements class_8710 {
        public static final class_8710.class_9154<PossessInputPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "possess_input"));
        public static final class_9139<class_9129, PossessInputPayload> CODEC = new class_9139<>() {
            @Override
            public PossessInputPayload decode(class_9129 buf) {
                // Reads follow encode exactly: forward, sideways, jump, sneak, sprint, yaw, pitch.
                // Left-to-right argument evaluation makes each read land in the matching
                // component.
                return new PossessInputPayload(
                        buf.readFloat(),
                        buf.readFloat(),
                        buf.readBoolean(),
                        buf.readBoolean(),
                        buf.readBoolean(),
                        buf.readFloat(),
                        buf.readFloat()
                );
            }

            @Override
            public void encode(class_9129 buf, PossessInputPayload value) {
                // The boolean writes sit between the two float pairs, so decode must switch to
                // boolean reads in the middle at the same point.
                buf.method_52941(value.forward);
                buf.method_52941(value.sideways);
                buf.method_52964(value.jump);
                buf.method_52964(value.sneak);
                buf.method_52964(value.sprint);
                buf.method_52941(value.yaw);
                buf.method_52941(value.pitch);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Client-to-server message naming a target only by an int ID. Decoding does no lookup, so
     * resolving the ID, and deciding what to do when it matches nothing, is left to the receiving
     * handler.
     */
    public record PossessAttackPayload(int targetId) implements class_8710 {
        public static final class_8710.class_9154<PossessAttackPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "possess_attack"));
        public static final class_9139<class_9129, PossessAttackPayload> CODEC = new class_9139<>() {
            @Override
            public PossessAttackPayload decode(class_9129 buf) {
                return new PossessAttackPayload(buf.method_10816());
            }
            @Override
            public void encode(class_9129 buf, PossessAttackPayload value) {
                buf.method_10804(value.targetId);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Client-to-server single flag, one boolean write and one boolean read.
     */
    public record ChargePayload(boolean charging) implements class_8710 {
        public static final class_8710.class_9154<ChargePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "charge"));
        public static final class_9139<class_9129, ChargePayload> CODEC = new class_9139<>() {
            @Override
            public ChargePayload decode(class_9129 buf) {
                return new ChargePayload(buf.readBoolean());
            }
            @Override
            public void encode(class_9129 buf, ChargePayload value) {
                buf.method_52964(value.charging);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Server-to-client state with two ints and a flag. The codec does not check bankTicks against
     * maxBankTicks, so any bound between them holds only if the sender keeps it.
     */
    public record BankSyncPayload(int bankTicks, int maxBankTicks, boolean charging) implements class_8710 {
        public static final class_8710.class_9154<BankSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "bank_sync"));
        public static final class_9139<class_9129, BankSyncPayload> CODEC = new class_9139<>() {
            @Override
            public BankSyncPayload decode(class_9129 buf) {
                // Reads bankTicks, then maxBankTicks, then charging, the order in which encode
                // writes them.
                return new BankSyncPayload(buf.method_10816(), buf.method_10816(), buf.readBoolean());
            }
            @Override
            public void encode(class_9129 buf, BankSyncPayload value) {
                buf.method_10804(value.bankTicks);
                buf.method_10804(value.maxBankTicks);
                buf.method_52964(value.charging);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Server-to-client flag tagged with an int playerId, unlike ChargePayload, which carries the
     * flag alone.
     */
    public record ChargingStatePayload(int playerId, boolean charging) implements class_8710 {
        public static final class_8710.class_9154<ChargingStatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "charging_state"));
        public static final class_9139<class_9129, ChargingStatePayload> CODEC = new class_9139<>() {
            @Override
            public ChargingStatePayload decode(class_9129 buf) {
                return new ChargingStatePayload(buf.method_10816(), buf.readBoolean());
            }
            @Override
            public void encode(class_9129 buf, ChargingStatePayload value) {
                buf.method_10804(value.playerId);
                buf.method_52964(value.charging);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Server-to-client single boolean, locked.
     */
    public record TimeLockPayload(boolean locked) implements class_8710 {
        public static final class_8710.class_9154<TimeLockPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "time_lock"));
        public static final class_9139<class_9129, TimeLockPayload> CODEC = new class_9139<>() {
            @Override
            public TimeLockPayload decode(class_9129 buf) {
                return new TimeLockPayload(buf.readBoolean());
            }
            @Override
            public void encode(class_9129 buf, TimeLockPayload value) {
                buf.method_52964(value.locked);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Server-to-client single boolean, active.
     */
    public record ControlPayload(boolean active) implements class_8710 {
        public static final class_8710.class_9154<ControlPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "control"));
        public static final class_9139<class_9129, ControlPayload> CODEC = new class_9139<>() {
            @Override
            public ControlPayload decode(class_9129 buf) {
                return new ControlPayload(buf.readBoolean());
            }
            @Override
            public void encode(class_9129 buf, ControlPayload value) {
                buf.method_52964(value.active);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Same seven-value layout as PossessInputPayload, but registered for server-to-client. Because
     * the two are separate records with separate codecs, changing one layout does not carry over
     * to the other.
     */
    public record ControlInputPayload(float forward, float sideways, boolean jump, boolean sneak, boolean sprint, float yaw, float pitch) implements class_8710 {
        public static final class_8710.class_9154<ControlInputPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "control_input"));
        public static final class_9139<class_9129, ControlInputPayload> CODEC = new class_9139<>() {
            @Override
            public ControlInputPayload decode(class_9129 buf) {
                return new ControlInputPayload(
                        buf.readFloat(),
                        buf.readFloat(),
                        buf.readBoolean(),
                        buf.readBoolean(),
                        buf.readBoolean(),
                        buf.readFloat(),
                        buf.readFloat()
                );
            }

            @Override
            public void encode(class_9129 buf, ControlInputPayload value) {
                buf.method_52941(value.forward);
                buf.method_52941(value.sideways);
                buf.method_52964(value.jump);
                buf.method_52964(value.sneak);
                buf.method_52964(value.sprint);
                buf.method_52941(value.yaw);
                buf.method_52941(value.pitch);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Server-to-client record carrying mobId, durationTicks and allowAttack; both ints are read in
     * that order before the flag.
     */
    public record PossessStartPayload(int mobId, int durationTicks, boolean allowAttack) implements class_8710 {
        public static final class_8710.class_9154<PossessStartPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "possess_start"));
        public static final class_9139<class_9129, PossessStartPayload> CODEC = new class_9139<>() {
            @Override
            public PossessStartPayload decode(class_9129 buf) {
                return new PossessStartPayload(buf.method_10816(), buf.method_10816(), buf.readBoolean());
            }

            @Override
            public void encode(class_9129 buf, PossessStartPayload value) {
                buf.method_10804(value.mobId);
                buf.method_10804(value.durationTicks);
                buf.method_52964(value.allowAttack);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Server-to-client record with a single int, cooldownTicks.
     */
    public record PossessEndPayload(int cooldownTicks) implements class_8710 {
        public static final class_8710.class_9154<PossessEndPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "possess_end"));
        public static final class_9139<class_9129, PossessEndPayload> CODEC = new class_9139<>() {
            @Override
            public PossessEndPayload decode(class_9129 buf) {
                return new PossessEndPayload(buf.method_10816());
            }

            @Override
            public void encode(class_9129 buf, PossessEndPayload value) {
                buf.method_10804(value.cooldownTicks);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Largest layout here, with eight values in all: two ints, a float radius, four more ints,
     * then the active flag. For example, a field with fieldId 3, casterId 12 and radius 4.5 is
     * read back in exactly that sequence. Swapping durationTicks and cooldownTicks in encode alone
     * would silently exchange them on the receiving side, because both are ints and nothing on the
     * wire tells them apart.
     */
    public record TimeFieldPayload(int fieldId, int casterId, float radius, int level, int durationTicks, int cooldownTicks, int slowInterval, boolean active) implements class_8710 {
        public static final class_8710.class_9154<TimeFieldPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("voidmarks", "time_field"));
        public static final class_9139<class_9129, TimeFieldPayload> CODEC = new class_9139<>() {
            @Override
            public TimeFieldPayload decode(class_9129 buf) {
                // Reads follow the record's component order; the only float is the third value, so
                // decode switches read calls at the same spot where encode switches write calls.
                return new TimeFieldPayload(
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.readFloat(),
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.readBoolean()
                );
            }

            @Override
            public void encode(class_9129 buf, TimeFieldPayload value) {
                // Every value here is written unconditionally, so each packet always carries all
                // eight fields even when active is false.
                buf.method_10804(value.fieldId);
                buf.method_10804(value.casterId);
                buf.method_52941(value.radius);
                buf.method_10804(value.level);
                buf.method_10804(value.durationTicks);
                buf.method_10804(value.cooldownTicks);
                buf.method_10804(value.slowInterval);
                buf.method_52964(value.active);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Binds each ID to its codec in Fabric's payload registry: playC2S for packets the client
     * sends, playS2C for packets the server sends. Call it during initialization, before any of
     * these payloads are sent and before receivers for them are registered.
     */
    public static void register() {
        // The first four registrations are the client-to-server payloads.
        PayloadTypeRegistry.playC2S().register(UseAbilityPayload.ID, UseAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PossessInputPayload.ID, PossessInputPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PossessAttackPayload.ID, PossessAttackPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ChargePayload.ID, ChargePayload.CODEC);
        // From here on every registration is server-to-client.
        PayloadTypeRegistry.playS2C().register(BankSyncPayload.ID, BankSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ChargingStatePayload.ID, ChargingStatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TimeLockPayload.ID, TimeLockPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ControlPayload.ID, ControlPayload.CODEC);
        // ControlInputPayload is registered only for server-to-client, while its twin
        // PossessInputPayload is registered only for client-to-server.
        PayloadTypeRegistry.playS2C().register(ControlInputPayload.ID, ControlInputPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PossessStartPayload.ID, PossessStartPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PossessEndPayload.ID, PossessEndPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TimeFieldPayload.ID, TimeFieldPayload.CODEC);
    }

    /**
     * Private, so the class serves only as a namespace for the records and register().
     */
    private ModPayloads() {}

}
