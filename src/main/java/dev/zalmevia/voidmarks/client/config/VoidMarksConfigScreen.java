/*
 * Builds the in-game settings screen with the Cloth Config library, in three tabs: the shared Void
 * Energy pool, Possession, and Visuals & HUD. Each entry starts from the live value in
 * VoidMarksConfig.INSTANCE, and its save consumer writes the edited value back into that same
 * object. The builder's saving runnable then calls VoidMarksConfig.save to persist the settings.
 * Several visual entries are read back each frame by VoidMarksHud.render, which clamps them again
 * to the same ranges that are set here.
 */
package dev.zalmevia.voidmarks.client.config;

import dev.zalmevia.voidmarks.VoidMarksConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Holds only a static factory; the private constructor below keeps it from being instantiated.
 */
public final class VoidMarksConfigScreen {
    /**
     * Builds a new screen on each call, so reopening it always shows the config's current values;
     * parent is the screen the player goes back to when this one closes.
     */
    public static class_437 create(class_437 parent) {
        // Every save consumer lambda captures this one instance, so edits change the shared config
        // object directly rather than a copy.
        VoidMarksConfig cfg = VoidMarksConfig.INSTANCE;
        
        // The title text is a fixed literal, not a translation key, so it is not localized.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Time Stop Powers"))
                .setSavingRunnable(VoidMarksConfig::save);
        
        // One entry builder is reused for all categories; each start call makes an independent
        // entry.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        
        // ── Void Energy Pool ─────────────────────────────────────────────────
        // One shared XP-backed pool funds Bend Time and Possession. These are
        // server-side values.
        ConfigCategory pool = builder.getOrCreateCategory(class_2561.method_43470("Void Energy"));
        
        // A minimum of 0 allows stored seconds to be banked for no XP; the maximum of 1000 bounds
        // the cost per second.
        pool.addEntry(entryBuilder.startIntField(class_2561.method_43470("XP Cost per Stored Second"), cfg.bendTime.xpPerSecond)
                .setDefaultValue(5)
                .setMin(0)
                .setMax(1000)
                .setTooltip(class_2561.method_43470("XP points absorbed for each banked second (server-side)"))
                .setSaveConsumer(newValue -> cfg.bendTime.xpPerSecond = newValue)
                .build());
        
        // The minimum of 1 keeps the pool cap above zero, and 3600 allows up to one hour of stored
        // energy.
        pool.addEntry(entryBuilder.startIntField(class_2561.method_43470("Maximum Stored Energy (seconds)"), cfg.bendTime.maxBankSeconds)
                .setDefaultValue(30)
                .setMin(1)
                .setMax(3600) // Max 60 mins
                .setTooltip(class_2561.method_43470("Cap of the shared Void Energy pool (server-side)"))
                .setSaveConsumer(newValue -> cfg.bendTime.maxBankSeconds = newValue)
                .build());
        
        // ── Void Energy Drain ───────────────────────────────────────────────
        // Per-ability drain rates on the shared pool.
        pool.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Bend Time Energy Consumption"), cfg.bendTime.energyPerSecond)
                .setDefaultValue(1.0)
                .setMin(0.0)
                .setMax(10.0)
                .setTooltip(class_2561.method_43470("Stored seconds consumed per second of stopped time (server-side)"))
                .setSaveConsumer(newValue -> cfg.bendTime.energyPerSecond = newValue)
                .build());
        
        // Possession has its own drain rate, but it draws on the same pool as Bend Time, which is
        // why it sits in this tab and not under Possession.
        pool.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Possession Energy Consumption"), cfg.possession.energyPerSecond)
                .setDefaultValue(1.0)
                .setMin(0.0)
                .setMax(10.0)
                .setTooltip(class_2561.method_43470("Stored seconds consumed per second of possession (server-side)"))
                .setSaveConsumer(newValue -> cfg.possession.energyPerSecond = newValue)
                .build());
        
        // The default of 0 is the unlimited setting named in the tooltip, so the minimum of 0 must
        // stay allowed.
        pool.addEntry(entryBuilder.startIntField(class_2561.method_43470("Maximum Charging Duration (seconds)"), cfg.bendTime.maxChargeSeconds)
                .setDefaultValue(0)
                .setMin(0)
                .setMax(3600)
                .setTooltip(class_2561.method_43470("Longest single uninterrupted channel; 0 = unlimited (server-side)"))
                .setSaveConsumer(newValue -> cfg.bendTime.maxChargeSeconds = newValue)
                .build());
        
        // Has no tooltip, unlike the other server-side toggles around it.
        pool.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Allow Charging While Time Is Stopped"), cfg.bendTime.allowChargingWhileStopped)
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> cfg.bendTime.allowChargingWhileStopped = newValue)
                .build());
        
        pool.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Freeze Other Players"), cfg.bendTime.freezeOtherPlayers)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("In multiplayer, players inside your field are frozen too; casting their own Bend Time frees them (server-side)"))
                .setSaveConsumer(newValue -> cfg.bendTime.freezeOtherPlayers = newValue)
                .build());
        
        // The radius is a double, so fractional block distances can be entered, within 4 to 64.
        pool.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Stop Time Radius (blocks)"), cfg.bendTime.radius)
                .setDefaultValue(16.0)
                .setMin(4.0)
                .setMax(64.0)
                .setSaveConsumer(newValue -> cfg.bendTime.radius = newValue)
                .build());
        
        // ── Possession ───────────────────────────────────────────────────────
        ConfigCategory possession = builder.getOrCreateCategory(class_2561.method_43470("Possession"));
        
        // Limits possession targets to between 2 and 64 blocks away, with 12 as the default.
        possession.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Range (blocks)"), cfg.possession.range)
                .setDefaultValue(12.0)
                .setMin(2.0)
                .setMax(64.0)
                .setSaveConsumer(newValue -> cfg.possession.range = newValue)
                .build());
        
        // Caps how long one possession can last, separate from the energy drain set in the pool
        // tab.
        possession.addEntry(entryBuilder.startIntField(class_2561.method_43470("Max Duration (seconds)"), cfg.possession.maxDurationSeconds)
                .setDefaultValue(30)
                .setMin(1)
                .setMax(3600)
                .setSaveConsumer(newValue -> cfg.possession.maxDurationSeconds = newValue)
                .build());
        
        // Off by default, unlike the other toggles in this screen.
        possession.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Allow Mob Attacks"), cfg.possession.allowMobAttacks)
                .setDefaultValue(false)
                .setSaveConsumer(newValue -> cfg.possession.allowMobAttacks = newValue)
                .build());
        
        // Carries its own server-side note in the tooltip, even though it sits in the Possession
        // tab.
        possession.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Allow Possessing Players"), cfg.possession.allowPlayerPossession)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Other players (with the mod installed) can be possessed and puppeted (server-side)"))
                .setSaveConsumer(newValue -> cfg.possession.allowPlayerPossession = newValue)
                .build());
        
        // ── Visuals & HUD ────────────────────────────────────────────────────
        ConfigCategory visuals = builder.getOrCreateCategory(class_2561.method_43470("Visuals & HUD"));
        
        // Sliders enforce their 0 to 12 range through the slider arguments, so they have no setMin
        // or setMax calls. This value is stored in the bendTime section, although it appears under
        // visuals.
        visuals.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Charging Particle Density"), cfg.bendTime.particleDensity, 0, 12)
                .setDefaultValue(4)
                .setTooltip(class_2561.method_43470("Energy motes per tick while channeling"))
                .setSaveConsumer(newValue -> cfg.bendTime.particleDensity = newValue)
                .build());

        visuals.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Void Particle Density"), cfg.visual.voidParticleDensity, 0, 12)
                .setDefaultValue(3)
                .setTooltip(class_2561.method_43470("Purple motes while possessing"))
                .setSaveConsumer(newValue -> cfg.visual.voidParticleDensity = newValue)
                .build());

        visuals.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Temporal Particle Density"), cfg.visual.temporalParticleDensity, 0, 12)
                .setDefaultValue(2)
                .setTooltip(class_2561.method_43470("Crimson motes while time is stopped"))
                .setSaveConsumer(newValue -> cfg.visual.temporalParticleDensity = newValue)
                .build());
        
        visuals.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Charging Particle Radius (blocks)"), cfg.bendTime.particleRadius)
                .setDefaultValue(3.0)
                .setMin(1.0)
                .setMax(6.0)
                .setSaveConsumer(newValue -> cfg.bendTime.particleRadius = newValue)
                .build());
        
        // VoidMarksHud clamps this to 0.5 to 2.0 and only applies the scale transform when it
        // differs from 1 by more than 0.01, so values such as 1.005 draw unscaled.
        visuals.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("HUD Scale"), cfg.visual.hudScale)
                .setDefaultValue(1.0)
                .setMin(0.5)
                .setMax(2.0)
                .setSaveConsumer(newValue -> cfg.visual.hudScale = newValue)
                .build());

        // The HUD multiplies this value by its fade and pulse factors. For example, the default
        // 0.85 at full fade and a Bend Time pulse of 0.92 gives a ring alpha of about 0.78.
        visuals.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("HUD Opacity"), cfg.visual.hudOpacity)
                .setDefaultValue(0.85)
                .setMin(0.1)
                .setMax(1.0)
                .setSaveConsumer(newValue -> cfg.visual.hudOpacity = newValue)
                .build());

        // Added to the HUD's center x, which is half the screen width.
        visuals.addEntry(entryBuilder.startIntField(class_2561.method_43470("HUD Offset X"), cfg.visual.hudOffsetX)
                .setDefaultValue(0)
                .setMin(-500)
                .setMax(500)
                .setSaveConsumer(newValue -> cfg.visual.hudOffsetX = newValue)
                .build());

        // Added to the HUD's center y, which sits 49 pixels above the screen bottom, so negative
        // values move the rune up.
        visuals.addEntry(entryBuilder.startIntField(class_2561.method_43470("HUD Offset Y"), cfg.visual.hudOffsetY)
                .setDefaultValue(0)
                .setMin(-500)
                .setMax(500)
                .setSaveConsumer(newValue -> cfg.visual.hudOffsetY = newValue)
                .build());

        // Scales the HUD spin target of 0.28 rad/s when idle and 0.8 rad/s during Bend Time. For
        // example, 2.0 gives 0.56 rad/s when idle, and 0 stops rotation.
        visuals.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Rune Rotation Speed"), cfg.visual.rotationSpeed)
                .setDefaultValue(1.0)
                .setMin(0.0)
                .setMax(4.0)
                .setSaveConsumer(newValue -> cfg.visual.rotationSpeed = newValue)
                .build());

        // When off, the HUD keeps its pulse multiplier at 1, sets its rotation target to 0, and
        // skips spark updates.
        visuals.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("HUD Animations"), cfg.visual.hudAnimations)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Rotation, pulsing, and HUD sparks"))
                .setSaveConsumer(newValue -> cfg.visual.hudAnimations = newValue)
                .build());

        // HUD sparks need both this switch and HUD Animations to be on.
        visuals.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Particle Effects"), cfg.visual.particlesEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Master switch for all Void Marks particles"))
                .setSaveConsumer(newValue -> cfg.visual.particlesEnabled = newValue)
                .build());

        // The HUD draws its blue veil only when this is on and the client reports being inside a
        // stopped-time field.
        visuals.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Time Stop Screen Effect"), cfg.visual.stopTimeScreenEffect)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Gray desaturation shader and blue veil while inside stopped time"))
                .setSaveConsumer(newValue -> cfg.visual.stopTimeScreenEffect = newValue)
                .build());
        
        // Stored in the bendTime section and limited to 0 to 2, so sound can be muted or at most
        // doubled.
        visuals.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Sound Volume Multiplier"), cfg.bendTime.soundVolume)
                .setDefaultValue(1.0)
                .setMin(0.0)
                .setMax(2.0)
                .setSaveConsumer(newValue -> cfg.bendTime.soundVolume = newValue)
                .build());
        
        // Uses the same 0 to 2 multiplier range as the other charging-effect entries below.
        visuals.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Charging Animation Intensity"), cfg.bendTime.animationIntensity)
                .setDefaultValue(1.0)
                .setMin(0.0)
                .setMax(2.0)
                .setSaveConsumer(newValue -> cfg.bendTime.animationIntensity = newValue)
                .build());
        
        // Default 1.0, with 0 as the lowest allowed value; like the two entries around it, it has
        // no tooltip.
        visuals.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Arm Shake Intensity"), cfg.bendTime.armShakeIntensity)
                .setDefaultValue(1.0)
                .setMin(0.0)
                .setMax(2.0)
                .setSaveConsumer(newValue -> cfg.bendTime.armShakeIntensity = newValue)
                .build());
        
        // Ends the visuals tab; an entry added after this one appears below it in the list.
        visuals.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Arm Extension Amount"), cfg.bendTime.armExtension)
                .setDefaultValue(1.0)
                .setMin(0.0)
                .setMax(2.0)
                .setSaveConsumer(newValue -> cfg.bendTime.armExtension = newValue)
                .build());
        
        // Building the screen does not save anything; values reach the config only through the
        // save consumers when the player saves.
        return builder.build();
    }
    
    /**
     * Prevents instances; the class is used only through create.
     */
    private VoidMarksConfigScreen() {}
}
