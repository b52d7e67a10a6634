package net.minecraft;

/** Stand-in for Minecraft's SpriteBillboardParticle (intermediary class_4003): a billboard with a sprite. */
public abstract class class_4003 extends class_3940 {
    protected class_4002 sprites;

    protected class_4003(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
    }

    /**
     * Keeps the provider; the game picks one sprite from it.
     */
    protected void method_18140(class_4002 sprites) { this.sprites = sprites; }
}
