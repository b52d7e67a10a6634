package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Stand-in for Fabric API's PlayerLookup: in this small world every other player tracks everyone. */
public final class PlayerLookup {
    public static Collection<class_3222> tracking(class_3222 player) {
        List<class_3222> watchers = new ArrayList<>(((class_3218) player.method_37908()).method_18456());
        watchers.remove(player);
        return watchers;
    }

    private PlayerLookup() {}
}
