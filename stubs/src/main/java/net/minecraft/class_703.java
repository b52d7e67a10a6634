package net.minecraft;

/** Stand-in for Minecraft's Particle (intermediary class_703): moves by its velocity until its age runs out. */
public abstract class class_703 {
    protected final class_638 field_3851;
    protected double field_3874, field_3854, field_3871;
    protected double field_3852, field_3869, field_3850;
    protected boolean field_3843;
    protected int field_3866;
    protected int field_3847;
    protected float field_3844;
    protected boolean field_3862 = true;
    protected float field_3861 = 1.0F, field_3842 = 1.0F, field_3859 = 1.0F, field_3841 = 1.0F;
    protected final class_5819 field_3840 = class_5819.method_43047();

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3851 = world;
        this.field_3874 = x;
        this.field_3854 = y;
        this.field_3871 = z;
        this.field_3847 = (int) (4.0F / (field_3840.method_43057() * 0.9F + 0.1F));
    }

    protected class_703(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        this(world, x, y, z);
        // Unlike the game, velocity gets no random spread.
        this.field_3852 = vx;
        this.field_3869 = vy;
        this.field_3850 = vz;
    }

    public void method_3070() {
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        // No collision or ground slowdown here, unlike the game.
        field_3874 += field_3852;
        field_3854 += field_3869;
        field_3871 += field_3850;
        field_3852 *= 0.98;
        field_3869 *= 0.98;
        field_3850 *= 0.98;
    }

    public void method_3085() { field_3843 = true; }
    /** isAlive */
    public boolean method_3086() { return !field_3843; }
    /**
     * Always 0; the game reads the light there.
     */
    public int method_3068(float tint) { return 0; }
    public abstract class_3999 method_18122();
}
