package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's config entry: label, typed text value, default, bounds, tooltip and save consumer. */
public final class AbstractConfigListEntry<T extends Comparable<T>> {
    private final class_2561 label;
    private final Function<String, T> parser;
    private final T defaultValue, min, max;
    private final class_2561 tooltip;
    private final Consumer<T> saveConsumer;
    private String text;

    public AbstractConfigListEntry(class_2561 label, T value, Function<String, T> parser, T defaultValue, T min, T max,
            class_2561 tooltip, Consumer<T> saveConsumer) {
        this.label = label;
        this.text = String.valueOf(value);
        this.parser = parser;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    public class_2561 getFieldName() { return label; }
    public void setText(String text) { this.text = text; }

    /** The reason this entry's value can't be saved, if any. */
    public Optional<String> getError() {
        // Cloth Config reports an entry's error as an optional text component; this stub gives a
        // plain string.
        T value;
        try {
            value = parser.apply(text.trim());
        } catch (RuntimeException e) {
            return Optional.of("Not a valid value: " + text);
        }
        if (min != null && value.compareTo(min) < 0) return Optional.of("Value too small! Minimum: " + min);
        if (max != null && value.compareTo(max) > 0) return Optional.of("Value too large! Maximum: " + max);
        return Optional.empty();
    }

    public void save() { saveConsumer.accept(parser.apply(text.trim())); }

    @Override
    public String toString() {
        return label.getString() + " = " + text + " (default " + defaultValue + (min != null ? ", min " + min : "")
                + (max != null ? ", max " + max : "") + ")" + (tooltip != null ? " - " + tooltip.getString() : "");
    }
}
