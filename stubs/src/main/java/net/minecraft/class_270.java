package net.minecraft;

import java.util.Collection;

/** Stand-in for Minecraft's AbstractTeam (intermediary class_270). */
public abstract class class_270 {
    public abstract String method_1197();
    public abstract Collection<String> method_1204();

    /** Stand-in for AbstractTeam.CollisionRule. */
    public enum class_271 { field_1437, field_1435 }

    /** Stand-in for AbstractTeam.VisibilityRule. */
    public enum class_272 { field_1442, field_1443 }
}
