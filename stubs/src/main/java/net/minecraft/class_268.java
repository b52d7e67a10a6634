package net.minecraft;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's Team (intermediary class_268). */
public class class_268 extends class_270 {
    private final String name;
    final Set<String> players = new HashSet<>();
    private class_270.class_272 nameTagVisibility = class_270.class_272.field_1442;
    private class_270.class_271 collisionRule = class_270.class_271.field_1437;

    class_268(String name) { this.name = name; }

    @Override public String method_1197() { return name; }
    @Override public Collection<String> method_1204() { return players; }
    /**
     * The rule is only stored here; the game's Team also reports each change to its scoreboard.
     */
    public void method_1149(class_270.class_272 rule) { nameTagVisibility = rule; }
    public void method_1145(class_270.class_271 rule) { collisionRule = rule; }
}
