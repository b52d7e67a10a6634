package net.minecraft;

/** Stand-in for Minecraft's SpriteProvider (intermediary class_4002): the sprites of a particle. */
public interface class_4002 {
}
