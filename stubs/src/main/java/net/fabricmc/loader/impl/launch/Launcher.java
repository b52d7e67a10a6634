package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_3222;

/**
 * The stand-in launcher, Fabric Loader's part: calls the entrypoints that fabric.mod.json names,
 * then plays the game from typed commands, one a line.
 */
public final class Launcher {
    private static boolean initialized;
    private Game game;
    private ClothConfigScreen screen;

    /** The main, then the client entrypoints, once a JVM. */
    public static synchronized void runEntrypoints() {
        if (initialized) return;
        initialized = true;
        for (Object o : entrypoints("main")) ((ModInitializer) o).onInitialize();
        for (Object o : entrypoints("client")) ((ClientModInitializer) o).onInitializeClient();
    }

    public static List<Object> entrypoints(String key) {
        // Only the first fabric.mod.json the class loader finds is read, and each entry must be a
        // plain class name with a no-argument constructor; Fabric's Class::member and
        // language-adapter forms are not handled, and a file with no entrypoints object throws
        // here though Fabric treats it as having none.
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<Object> found = new ArrayList<>();
            JsonArray names = mod.getAsJsonObject("entrypoints").getAsJsonArray(key);
            if (names != null) {
                // Each call builds new instances, unlike Fabric, which creates each entrypoint
                // once and returns that instance on later lookups, so openConfig gets a fresh
                // ModMenuApi every time.
                for (var name : names) found.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
            return found;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the " + key + " entrypoints", e);
        }
    }

    /** The config screen as Mod Menu opens it: the modmenu entrypoint's factory, the current screen as parent. */
    public static ClothConfigScreen openConfig(ClothConfigScreen current) {
        return (ClothConfigScreen) ((ModMenuApi) entrypoints("modmenu").get(0)).getModConfigScreenFactory().create(current);
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher();
        launcher.game = new Game();
        System.out.println("Joined the world as Player. Type commands; quit to leave.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.isBlank()) continue;
            try {
                launcher.run(line.trim());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("? " + line + ": " + e.getMessage());
            }
        }
        launcher.game.quit();
        System.out.println("Left the world.");
    }

    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
        return words;
    }

    private static double d(String s) { return Double.parseDouble(s); }

    void run(String line) throws Exception {
        if (line.startsWith("/")) {
            game.command(game.player, line);
            return;
        }
        List<String> w = words(line);
        switch (w.get(0)) {
            case "tick" -> game.tick(w.size() > 1 ? Integer.parseInt(w.get(1)) : 1);
            case "key" -> game.key(w.get(1), w.get(2).equals("down"));
            case "press" -> game.press(w.get(1));
            case "spawn" -> System.out.println("spawned " + w.get(1) + " #" + game.spawn(w.get(1), d(w.get(2)), d(w.get(3)), d(w.get(4))).method_5628());
            case "player" -> System.out.println(w.get(1) + " joined as #" + game.addPlayer(w.get(1), d(w.get(2)), d(w.get(3)), d(w.get(4)),
                    w.size() > 5 && w.get(5).equals("mod")).method_5628());
            case "as" -> as(game.player(w.get(1)), line.substring(line.indexOf(w.get(1)) + w.get(1).length()).trim());
            case "status" -> System.out.println(game.status());
            case "screenshot" -> {
                game.screenshot(Path.of(w.get(1)));
                System.out.println("saved " + w.get(1));
            }
            case "config" -> config(w);
            default -> as(game.player, line);
        }
    }

    /** What a player does: look, tp, xp, gamemode, a /command, or (another player) send a payload. */
    private void as(class_3222 p, String line) {
        if (line.startsWith("/")) {
            game.command(p, line);
            return;
        }
        List<String> w = words(line);
        switch (w.get(0)) {
            case "look" -> game.look(p, d(w.get(1)), d(w.get(2)), d(w.get(3)));
            case "tp" -> p.method_14251(game.world, d(w.get(1)), d(w.get(2)), d(w.get(3)), p.method_36454(), p.method_36455());
            case "xp" -> game.xp(p, Integer.parseInt(w.get(1)));
            case "gamemode" -> game.gamemode(p, w.get(1));
            case "send" -> game.send(p, w.get(1), w.subList(2, w.size()));
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private void config(List<String> w) {
        if (screen == null || w.size() == 1) screen = openConfig(screen);
        if (w.size() == 1) {
            System.out.println(screen.describe());
        } else if (w.get(1).equals("set")) {
            screen.entry(w.get(2)).setText(w.get(3));
            System.out.println(w.get(2) + " set to " + w.get(3));
        } else if (w.get(1).equals("save")) {
            System.out.println(screen.save().map(error -> "Cannot save: " + error).orElse("Saved"));
        }
    }
}
