/*
 * Holds the mod's settings in one shared static instance. load fills it from voidmarks.json in the
 * Fabric config directory, and save writes it back as pretty-printed JSON. Other code reads the
 * bend-time, possession and visual sections through INSTANCE. load replaces INSTANCE with a new
 * object rather than changing it, so a reference kept to an older instance or section keeps its
 * old values.
 */
package dev.zalmevia.voidmarks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's settings, kept in {@code voidmarks.json} in the config dir; the defaults are the
 * config screen's.
 */
public final class VoidMarksConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Public and mutable: tests assign it directly, and each load overwrites it.
     */
    public static VoidMarksConfig INSTANCE = new VoidMarksConfig();

    public BendTime bendTime = new BendTime();
    public Possession possession = new Possession();
    public Visual visual = new Visual();

    public static final class BendTime {
        /**
         * Experience spent per banked second; ChargingTest expects three seconds to cost 3 × 5 =
         * 15.
         */
        public int xpPerSecond = 5;
        /**
         * 30 seconds is 600 banked ticks, the cap StartTest expects the client to hold after
         * joining.
         */
        public int maxBankSeconds = 30;
        public double energyPerSecond = 1.0;
        /**
         * The default 0 does not end a charge: ChargingTest holds the key for 62 ticks with it.
         */
        public int maxChargeSeconds = 0;
        public boolean allowChargingWhileStopped = true;
        public boolean freezeOtherPlayers = true;
        public double radius = 16.0;
        public int particleDensity = 4;
        public double particleRadius = 3.0;
        public double soundVolume = 1.0;
        public double animationIntensity = 1.0;
        public double armShakeIntensity = 1.0;
        public double armExtension = 1.0;
    }

    public static final class Possession {
        public double energyPerSecond = 1.0;
        public double range = 12.0;
        public int maxDurationSeconds = 30;
        public boolean allowMobAttacks = false;
        public boolean allowPlayerPossession = true;
        /** Entity ids such as "minecraft:zombie". */
        public List<String> immuneEntities = new ArrayList<>();
    }

    public static final class Visual {
        public int voidParticleDensity = 3;
        public int temporalParticleDensity = 2;
        public double hudScale = 1.0;
        public double hudOpacity = 0.85;
        public int hudOffsetX = 0;
        public int hudOffsetY = 0;
        public double rotationSpeed = 1.0;
        public boolean hudAnimations = true;
        public boolean particlesEnabled = true;
        public boolean stopTimeScreenEffect = true;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("voidmarks.json");
    }

    /** Reads voidmarks.json; a missing file leaves the defaults. */
    public static void load() {
        Path file = file();
        if (!Files.exists(file)) {
            INSTANCE = new VoidMarksConfig();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            VoidMarksConfig loaded = GSON.fromJson(reader, VoidMarksConfig.class);
            // Gson builds on a fresh default object, so keys missing from the file keep their
            // defaults; a null result, as from an empty file, also falls back.
            INSTANCE = loaded != null ? loaded : new VoidMarksConfig();
        } catch (IOException | RuntimeException e) {
            // Malformed JSON arrives as an unchecked Gson exception and is caught here with I/O
            // errors, so a broken file only logs and leaves defaults.
            VoidMarks.LOGGER.error("Could not read {}, using defaults", file, e);
            INSTANCE = new VoidMarksConfig();
        }
    }

    /** Writes the current settings to voidmarks.json. */
    public static void save() {
        Path file = file();
        try {
            // Creates the config directory if it is absent; a write failure is only logged, and
            // the caller is not told.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException e) {
            VoidMarks.LOGGER.error("Could not write {}", file, e);
        }
    }
}
