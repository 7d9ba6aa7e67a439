// Stand-in for Minecraft's Camera: at the viewer's eyes, looking where the viewer looks.
package net.minecraft.client;

import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;

    /**
     * Unlike the game's camera, this stub applies no partial-tick interpolation and no
     * third-person offset.
     */
    public void setup(Entity entity) {
        position = entity.getEyePosition();
        xRot = entity.getXRot();
        yRot = entity.getYRot();
    }

    public Vec3 position() {
        return position;
    }

    public Vec3 forward() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public void extractRenderState(CameraRenderState state, float partialTick) {
        state.pos = position;
        state.xRot = xRot;
        state.yRot = yRot;
    }
}
