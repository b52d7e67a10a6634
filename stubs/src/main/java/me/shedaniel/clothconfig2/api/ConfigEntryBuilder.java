package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_2561;

/** Stand-in for Cloth Config's ConfigEntryBuilder. */
public final class ConfigEntryBuilder {
    public FieldBuilder<Integer> startIntField(class_2561 label, int value) { return new FieldBuilder<>(label, value, Integer::valueOf); }
    public FieldBuilder<Double> startDoubleField(class_2561 label, double value) { return new FieldBuilder<>(label, value, Double::valueOf); }

    public FieldBuilder<Boolean> startBooleanToggle(class_2561 label, boolean value) {
        return new FieldBuilder<>(label, value, s -> {
            if (!s.equals("true") && !s.equals("false")) throw new IllegalArgumentException(s);
            return Boolean.valueOf(s);
        });
    }

    public FieldBuilder<Integer> startIntSlider(class_2561 label, int value, int min, int max) {
        // Cloth Config's slider can't leave its range; this is a text field where out-of-range
        // values give an error.
        return startIntField(label, value).setMin(min).setMax(max);
    }
}
