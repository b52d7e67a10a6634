/*
 * Checks the Stop Time Radius entry of the config screen end to end. A valid value is written to
 * voidmarks.json, read back by load and used by the next field. An out-of-range value is refused
 * and nothing is written.
 */
package dev.zalmevia.voidmarks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.class_1297;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest extends GameTest {
    private final Path file = CONFIG_DIR.resolve("voidmarks.json");

    @AfterEach
    void removeFile() throws Exception {
        // Removes the file so a later test's load finds none and keeps the defaults.
        Files.deleteIfExists(file);
    }

    @Test
    void aSavedRadiusIsWrittenAndUsedByTheNextField() throws Exception {
        ClothConfigScreen screen = Launcher.openConfig(null);
        screen.entry("Stop Time Radius (blocks)").setText("8");
        assertEquals(Optional.empty(), screen.save());
        assertEquals(8.0, JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                .getAsJsonObject("bendTime").get("radius").getAsDouble());

        // Resetting INSTANCE first proves the 8.0 comes from the file, not from the object that
        // was saved.
        VoidMarksConfig.INSTANCE = new VoidMarksConfig();
        VoidMarksConfig.load();
        assertEquals(8.0, VoidMarksConfig.INSTANCE.bendTime.radius);
        class_1297 zombie = game.spawn("zombie", 10, 64, 0);
        game.command(game.player, "/voidmarks unlimited");
        game.key("sneak", true);
        game.press("v");
        game.key("sneak", false);
        double x = zombie.method_23317();
        game.tick(10);
        // At 10 blocks the zombie lies outside the 8-block radius, though the default 16 would
        // hold it.
        assertTrue(zombie.method_23317() < x - 0.5, "a zombie 10 blocks away keeps moving");
    }

    @Test
    void aRadiusOutOfBoundsIsNotSaved() {
        ClothConfigScreen screen = Launcher.openConfig(null);
        screen.entry("Stop Time Radius (blocks)").setText("100");
        // 100 is above the entry's bound, so save returns an error message, no file appears and
        // INSTANCE keeps 16.0.
        assertTrue(screen.save().orElseThrow().contains("Value too large"));
        assertFalse(Files.exists(file));
        assertEquals(16.0, VoidMarksConfig.INSTANCE.bendTime.radius);
    }
}
