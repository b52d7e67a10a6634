package net.fabricmc.fabric.api.client.particle.v1;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_4002;

/** Stand-in for Fabric API's FabricSpriteProvider: the particle's textures, as its JSON lists them. */
public interface FabricSpriteProvider extends class_4002 {
    List<class_2960> textures();
}
