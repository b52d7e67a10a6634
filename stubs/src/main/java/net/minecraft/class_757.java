package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Stand-in for Minecraft's GameRenderer (intermediary class_757): the post effect, loaded from the class path. */
public class class_757 {
    private class_279 postProcessor;
    public final class_759 heldItemRenderer = new class_759();

    public class_279 method_3183() { return postProcessor; }
    /**
     * Drops the effect without closing it, unlike Minecraft, which closes it first.
     */
    public void method_3207() { postProcessor = null; }

    /** A missing or broken effect file leaves no post effect, as in the game. */
    private void method_3168(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        try (InputStream in = class_757.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new java.io.FileNotFoundException(path);
            if (!JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().has("passes")) {
                throw new IllegalStateException("no passes");
            }
            postProcessor = new class_279(id);
        } catch (Exception e) {
            System.out.println("[render] Failed to load shader: " + id + " (" + e.getMessage() + ")");
            postProcessor = null;
        }
    }
}
