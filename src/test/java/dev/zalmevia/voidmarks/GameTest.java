package dev.zalmevia.voidmarks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.Game;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Runs each test in a fresh stand-in game, with a config dir of its own and default settings. */
abstract class GameTest {
    /**
     * One temp dir per JVM, shared by every test class.
     */
    static final Path CONFIG_DIR;

    static {
        try {
            CONFIG_DIR = Files.createTempDirectory("voidmarks-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set while the class loads, before any test starts a game or touches the config.
        System.setProperty("fabric.configDir", CONFIG_DIR.toString());
    }

    protected Game game;

    @BeforeEach
    void startGame() {
        game = start();
    }

    @AfterEach
    void quitGame() {
        game.quit();
    }

    static Game start() {
        // Fresh defaults for each game, because tests change INSTANCE fields directly.
        VoidMarksConfig.INSTANCE = new VoidMarksConfig();
        Game game = new Game();
        game.tick(1);
        return game;
    }

    /** What the game printed (action bar, chat, payloads to other players) while the action ran. */
    static String output(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Auto-flush, so everything printed is in the buffer before stdout is restored.
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            // Restored even if the action throws, so later output is not swallowed.
            System.setOut(original);
        }
        return captured.toString();
    }
}
