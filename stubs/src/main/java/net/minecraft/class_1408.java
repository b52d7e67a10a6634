package net.minecraft;

/** Stand-in for Minecraft's EntityNavigation (intermediary class_1408): the mob walks by its AI, so there is no path to stop. */
public class class_1408 {
    public void method_6340() {}
}
