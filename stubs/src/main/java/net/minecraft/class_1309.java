package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, damage with the hurt
 * cooldown, status effects, attributes, and movement by forward/sideways/upward speed along the yaw.
 */
public abstract class class_1309 extends class_1297 {
    public float field_6212, field_6220, field_6227, field_6241, field_6250, field_6259, field_6283;
    protected boolean field_6282;
    /** deathTime */
    public int field_6213;
    private float health;
    private float movementSpeed;
    private float lastDamageTaken;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.health = type.maxHealth;
        this.movementSpeed = (float) type.speed;
    }

    /** getHealth */
    public float method_6032() { return health; }
    /** setHealth */
    public void method_6033(float health) { this.health = Math.max(0, health); }
    public boolean method_29504() { return health <= 0.0F; }
    @Override public boolean method_5805() { return super.method_5805() && !method_29504(); }

    /**
     * In this stub an effect never runs down or expires, and a new one always replaces the old and
     * gives true, where Minecraft ticks durations and can refuse or merge an effect.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }
    /** hasStatusEffect */
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }

    /** No blocks stand in the way in this world, so sight only ends past 128 blocks. */
    public boolean method_6057(class_1297 entity) {
        return entity.method_37908() == method_37908() && entity.method_33571().method_1025(method_33571()) < 128.0 * 128.0;
    }

    public class_1306 method_6068() { return class_1306.field_6183; }
    public boolean method_6113() { return false; }
    public class_1799 method_6118(class_1304 slot) { return class_1799.field_8037; }
    public void method_23667(class_1268 hand, boolean fromServerPlayer) {}

    public boolean method_6121(class_1297 target) {
        return target.method_5643(new class_1282("mob", this), (float) method_45325(class_5134.field_23721));
    }

    public void method_6125(float speed) { this.movementSpeed = speed; }

    /**
     * Any attribute other than movement speed and attack damage reads as max health here, where
     * Minecraft looks each one up in the entity's attribute container.
     */
    public double method_45325(class_6880<class_1320> attribute) {
        if (attribute == class_5134.field_23719) return method_5864().speed;
        if (attribute == class_5134.field_23721) return method_5864().attackDamage;
        return method_5864().maxHealth;
    }

    @Override public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }
    @Override public void method_5847(float headYaw) { field_6241 = headYaw; }

    /** Vanilla's invulnerability and hurt cooldown: within it only a bigger hit lands, by the difference. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5655() || method_37908().method_8608() || method_29504()) return false;
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) return false;
            method_6033(health - (amount - lastDamageTaken));
        } else {
            field_6008 = 20;
            method_6033(health - amount);
        }
        lastDamageTaken = amount;
        if (method_29504()) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        return true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6008 > 0) field_6008--;
        if (method_37908().method_8608()) return;
        if (method_29504()) {
            if (++field_6213 >= 20) method_31472();
            return;
        }
        method_6007();
    }

    /** tickMovement: the AI (not for players), then travel. */
    public void method_6007() {
        if (!(this instanceof class_1657)) method_6023();
        method_6091(new class_243(field_6212, field_6227, field_6250));
    }

    public void method_6023() {}

    /** travel: moves by the input turned along the yaw, at half the movement speed a tick. */
    public void method_6091(class_243 input) {
        double speed = movementSpeed * 0.5;
        double f = Math.sin(Math.toRadians(method_36454())), g = Math.cos(Math.toRadians(method_36454()));
        double dx = (input.field_1352 * g - input.field_1350 * f) * speed;
        double dz = (input.field_1350 * g + input.field_1352 * f) * speed;
        method_5814(method_23317() + dx, method_23318() + input.field_1351 * speed, method_23321() + dz);
    }
}
