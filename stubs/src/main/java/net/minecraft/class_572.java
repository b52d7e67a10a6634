package net.minecraft;

/** Stand-in for Minecraft's BipedEntityModel (intermediary class_572): arms swing with the walk and bob at rest. */
public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3401 = new class_630();
    public final class_630 field_27433 = new class_630();

    /**
     * Only the arms move; the game also turns the head by headYaw and headPitch.
     */
    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3401.field_3654 = (float) Math.cos(limbAngle * 0.6662F + Math.PI) * limbDistance;
        field_27433.field_3654 = (float) Math.cos(limbAngle * 0.6662F) * limbDistance;
        field_3401.field_3675 = 0.0F;
        field_27433.field_3675 = 0.0F;
        field_3401.field_3674 = (float) Math.cos(animationProgress * 0.09F) * 0.05F + 0.05F;
        field_27433.field_3674 = -field_3401.field_3674;
        field_3401.field_3654 += (float) Math.sin(animationProgress * 0.067F) * 0.05F;
        field_27433.field_3654 -= (float) Math.sin(animationProgress * 0.067F) * 0.05F;
    }
}
