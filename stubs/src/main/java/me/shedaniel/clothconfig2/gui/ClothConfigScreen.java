package me.shedaniel.clothconfig2.gui;

import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Stand-in for Cloth Config's screen: lists the entries, edits them, and saves only when every entry is valid. */
public final class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_2561 title, class_437 parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public class_437 parent() { return parent; }

    /** The screen as text: the title, then each category with its entries. */
    public String describe() {
        StringBuilder out = new StringBuilder(field_22785.getString());
        for (ConfigCategory c : categories) {
            out.append("\n[").append(c.name().getString()).append("]");
            for (AbstractConfigListEntry<?> e : c.entries()) out.append("\n  ").append(e);
        }
        return out.toString();
    }

    public AbstractConfigListEntry<?> entry(String label) {
        for (ConfigCategory c : categories) {
            for (AbstractConfigListEntry<?> e : c.entries()) if (e.getFieldName().getString().equals(label)) return e;
        }
        throw new IllegalArgumentException("No entry \"" + label + "\"");
    }

    /** Saves as Cloth Config does; returns the error that blocked it, if one did. */
    public Optional<String> save() {
        for (ConfigCategory c : categories) {
            for (AbstractConfigListEntry<?> e : c.entries()) {
                Optional<String> error = e.getError();
                if (error.isPresent()) return Optional.of(e.getFieldName().getString() + ": " + error.get());
            }
        }
        for (ConfigCategory c : categories) c.entries().forEach(AbstractConfigListEntry::save);
        // The screen stays open after saving, unlike Cloth Config's save-and-quit, which returns
        // to the parent.
        savingRunnable.run();
        return Optional.empty();
    }
}
