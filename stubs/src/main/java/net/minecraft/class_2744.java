package net.minecraft;

import com.mojang.datafixers.util.Pair;

import java.util.List;

/** Stand-in for Minecraft's EntityEquipmentUpdateS2CPacket (intermediary class_2744). */
public class class_2744 implements class_2596<Object> {
    private final int entityId;
    private final List<Pair<class_1304, class_1799>> equipment;

    public class_2744(int entityId, List<Pair<class_1304, class_1799>> equipment) {
        this.entityId = entityId;
        this.equipment = equipment;
    }

    @Override public String toString() { return "EntityEquipmentUpdate[entity=" + entityId + ", slots=" + equipment.size() + "]"; }
}
