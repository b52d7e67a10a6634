package net.minecraft;

/** Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597). */
public interface class_4597 {
}
