package net.minecraft;

/** Stand-in for Minecraft's AbstractSoundInstance (intermediary class_1102). */
public abstract class class_1102 implements class_1113 {
    protected final class_3414 field_5448;
    protected final class_3419 field_5447;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected boolean field_5446;
    protected int field_5451;

    /**
     * The random argument is dropped in this stub, while Minecraft keeps it to pick which variant
     * of the sound plays.
     */
    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.field_5448 = sound;
        this.field_5447 = category;
    }

    @Override public class_2960 method_4775() { return field_5448.method_14833(); }
    @Override public class_3419 method_4774() { return field_5447; }
    @Override public float method_4781() { return field_5442; }
    @Override public float method_4782() { return field_5441; }
}
