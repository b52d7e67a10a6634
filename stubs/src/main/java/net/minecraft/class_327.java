package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (intermediary class_327): 6 pixels a character. */
public class class_327 {
    /**
     * Fixed 6 a character; the game measures each glyph.
     */
    public int method_1727(String text) { return text.length() * 6; }
}
