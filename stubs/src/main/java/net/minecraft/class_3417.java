package net.minecraft;

/**
 * Stand-in for Minecraft's SoundEvents (intermediary class_3417): the sounds the mod plays. The
 * ids of field_15016, field_23117 and field_43154's neighbours are the stand-in's best reading.
 */
public final class class_3417 {
    public static final class_3414 field_14703 = of("block.beacon.activate");
    public static final class_3414 field_14879 = of("entity.enderman.teleport");
    public static final class_3414 field_15016 = of("entity.player.attack.nodamage");
    public static final class_3414 field_15045 = of("block.beacon.ambient");
    public static final class_3414 field_19344 = of("block.beacon.deactivate");
    public static final class_6880.class_6883<class_3414> field_23117 = new class_6880.class_6883<>(of("ambient.soul_sand_valley.mood"));
    public static final class_3414 field_26980 = of("block.amethyst_block.chime");
    public static final class_3414 field_43154 = of("block.amethyst_block.resonate");

    private static class_3414 of(String id) { return new class_3414(class_2960.method_60654(id)); }

    private class_3417() {}
}
