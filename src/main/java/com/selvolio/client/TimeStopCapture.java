/*
 * After each rendered level, records the pose matrix, a perspective projection rebuilt from the
 * FOV option and window size, and the camera position, then uses their inverses to turn a
 * normalized screen point into a world-space direction. The render hook writes the shared static
 * state, and rayFromNdc and the getters read it. Rays are therefore available only after a
 * successful frame, and a failed capture clears the valid flag until a later frame succeeds.
 */
package com.selvolio.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Caches the last frame's view and projection matrices and the camera position, so screen points
 * can be turned into world-space rays later.
 */
@EventBusSubscriber(modid = "all_is_random", value = Dist.CLIENT)
public final class TimeStopCapture {
    private TimeStopCapture() {}

    private static final Matrix4f VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static Vec3 cameraPos = Vec3.ZERO;
    private static boolean valid = false;

    @SubscribeEvent
    public static void onRenderEnd(RenderLevelStageEvent.AfterLevel event) {
        Minecraft mc = Minecraft.getInstance();
        try {
            VIEW.set(event.getPoseStack().last().pose());
            double fov = mc.options.fov().get();
            float aspect = (float) mc.getWindow().getWidth() / mc.getWindow().getHeight();
            // The near and far planes, 0.05 and 1000, only affect depth; the ray through a screen
            // point depends only on the FOV and the aspect ratio.
            PROJECTION.identity().perspective((float) Math.toRadians(fov), aspect, 0.05f, 1000f);
            cameraPos = mc.getEntityRenderDispatcher().camera.position();
            valid = true;
        } catch (Exception e) {
            valid = false;
        }
    }

    public static boolean valid() { return valid; }

    public static Vec3 cameraPos() { return cameraPos; }

    /** World-space unit ray for a screen point in normalized device coordinates (x,y in [-1,1], y up). */
    public static Vec3 rayFromNdc(double nx, double ny) {
        if (!valid) return null;
        try {
            Matrix4f invProjection = new Matrix4f(PROJECTION).invert();
            Vector4f nearClip = new Vector4f((float) nx, (float) ny, -1f, 1f);
            Vector4f farClip = new Vector4f((float) nx, (float) ny, 1f, 1f);
            invProjection.transform(nearClip);
            invProjection.transform(farClip);
            // Dividing by w completes the unprojection; the near and far points lie on one line
            // through the eye, so their difference is the view direction.
            Vector3f near = new Vector3f(nearClip.x() / nearClip.w(), nearClip.y() / nearClip.w(), nearClip.z() / nearClip.w());
            Vector3f far = new Vector3f(farClip.x() / farClip.w(), farClip.y() / farClip.w(), farClip.z() / farClip.w());
            Vector3f dirCam = far.sub(near).normalize();
            Matrix4f invView = new Matrix4f(VIEW).invert();
            // transformDirection ignores translation, so only the view rotation is applied to the
            // direction.
            invView.transformDirection(dirCam);
            return new Vec3(dirCam.x, dirCam.y, dirCam.z).normalize();
        } catch (Exception e) {
            return null;
        }
    }
}
