package net.minecraft;

/** Stand-in for Minecraft's PlayerEntityModel (intermediary class_591): the sleeves follow the arms. */
public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3484 = new class_630();
    public final class_630 field_3486 = new class_630();

    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        super.method_2819(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        // Unlike the game, pants and jacket are not updated.
        field_3484.method_17138(field_27433);
        field_3486.method_17138(field_3401);
    }
}
