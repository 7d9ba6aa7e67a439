// Stand-in for Minecraft's LivingEntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float xRot;
    public float yRot;
    public float bodyRot;
    public float deathTime;
    public float walkAnimationSpeed;
    public float scale = 1.0f;
    public boolean isBaby;
}
