package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): each tick its input reads
 * the keys, it walks by them and tells the server where it is.
 */
public class class_746 extends class_742 {
    private final class_310 client;
    public class_744 field_3913;

    public class_746(class_310 client, class_638 world, String name) {
        super(world, name);
        this.client = client;
        this.field_3913 = new class_743(client.field_1690);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_3913.method_3129(method_18276(), 0.3F);
        method_5660(field_3913.field_3903);
        float forward = field_3913.field_3905, sideways = field_3913.field_3907;
        if (client.field_1690.field_1867.method_1434() && forward > 0 && !method_5715()) method_5728(true);
        if (forward <= 0 || method_5715()) method_5728(false);
        double speed = 0.216 * (method_5624() ? 1.3 : 1.0);
        double f = Math.sin(Math.toRadians(method_36454())), g = Math.cos(Math.toRadians(method_36454()));
        // The game moves by physics with collision; here position is set directly.
        method_5814(method_23317() + (sideways * g - forward * f) * speed, method_23318(),
                method_23321() + (forward * g + sideways * f) * speed);
        // The game sends packets instead; this writes to the server's player entity.
        class_3222 self = client.method_1576().method_3760().method_14602(method_5667());
        if (self != null) {
            self.method_5814(method_23317(), method_23318(), method_23321());
            self.method_36456(method_36454());
            self.method_36457(method_36455());
            self.method_5660(method_5715());
        }
    }
}
