package net.minecraft;

/** Stand-in for Minecraft's MobEntity (intermediary class_1308): its AI walks at the nearest survival player within 16 blocks. */
public class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408();
    private class_1309 target;
    private boolean persistent;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public class_1408 method_5942() { return navigation; }
    public void method_5971() { persistent = true; }
    public void method_5980(class_1309 target) { this.target = target; }

    @Override
    public void method_6023() {
        class_1657 nearest = null;
        double best = 16.0 * 16.0;
        for (class_1657 player : method_37908().method_18456()) {
            double d = method_5858(player);
            if (player.method_5805() && !player.method_7337() && !player.method_7325() && d <= best) {
                best = d;
                nearest = player;
            }
        }
        if (nearest == null) {
            field_6250 = 0;
            return;
        }
        float yaw = (float) Math.toDegrees(Math.atan2(nearest.method_23321() - method_23321(), nearest.method_23317() - method_23317())) - 90.0F;
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);
        method_6125((float) method_45325(class_5134.field_23719));
        field_6250 = best > 1.5 * 1.5 ? 1.0F : 0.0F;
    }
}
