package net.minecraft;

import org.joml.Vector3f;

/** Stand-in for Minecraft's HeldItemRenderer (intermediary class_759): records where the first-person hand is drawn. */
public class class_759 {
    /** The hand's offset as last rendered. */
    public Vector3f lastHandOffset = new Vector3f();

    /** renderItem: the main hand, with a fresh matrix stack. */
    public void method_22976(float tickDelta, class_746 player) {
        class_4587 matrices = new class_4587();
        method_3228(player, tickDelta, player.method_36455(), class_1268.field_5808, 0.0F, class_1799.field_8037, 0.0F,
                matrices, null, 0xF000F0);
    }

    private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item,
            float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Only records the offset; nothing is drawn.
        lastHandOffset = matrices.topMatrix().getTranslation(new Vector3f());
    }
}
