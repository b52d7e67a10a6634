package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (intermediary class_1657): name, game mode, experience and messages. */
public abstract class class_1657 extends class_1309 {
    public int field_7520;
    public float field_7510;
    private final String name;
    /** survival, creative or spectator */
    public String gameMode = "survival";

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }
    @Override public String method_5820() { return name; }
    @Override public float method_5751() { return 1.62F; }
    public boolean method_7337() { return gameMode.equals("creative"); }
    @Override public boolean method_7325() { return gameMode.equals("spectator"); }

    public int method_7349() {
        if (field_7520 >= 30) return 112 + (field_7520 - 30) * 9;
        return field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    /** sendMessage: shown to the local player, so printed. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + (overlay ? "action bar" : "chat") + "] " + message.getString());
    }
}
