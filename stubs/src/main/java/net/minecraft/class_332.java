package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft's DrawContext (intermediary class_332): paints the HUD into an image at
 * GUI scale 2, through its matrix stack, and remembers the text it drew.
 */
public class class_332 {
    private static final int GUI_SCALE = 2;
    private final BufferedImage image;
    private final class_4587 matrices = new class_4587();
    /** The text drawn this frame and its ARGB colour, in order. */
    public final List<String> texts = new ArrayList<>();
    public final List<Integer> textColors = new ArrayList<>();

    public class_332(BufferedImage image) { this.image = image; }

    public int method_51421() { return image.getWidth() / GUI_SCALE; }
    public int method_51443() { return image.getHeight() / GUI_SCALE; }
    public class_4587 method_51448() { return matrices; }

    private Graphics2D graphics(int argb) {
        Graphics2D g = image.createGraphics();
        Matrix4f m = matrices.topMatrix();
        AffineTransform t = AffineTransform.getScaleInstance(GUI_SCALE, GUI_SCALE);
        // Only the 2D part of the top matrix is used, so z and rotation out of the screen plane
        // are dropped, unlike the game's DrawContext.
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g.setTransform(t);
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(new Color(argb, true));
        return g;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = graphics(color);
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        texts.add(text);
        textColors.add(color);
        Graphics2D g = graphics((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        // An AWT sans-serif font stands in for the game's bitmap font.
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
        g.drawString(text, x + 1, y + 8);
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
        g.dispose();
        return x + renderer.method_1727(text);
    }
}
