// Stand-in for Minecraft's EntityRenderDispatcher: extracts render states and records what is submitted.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public class EntityRenderDispatcher {
    public final Camera camera;
    private final EntityRenderer<Entity, EntityRenderState> renderer = new EntityRenderer<>();
    /** Every state drawn since the list was last cleared, in order. */
    public final List<EntityRenderState> submitted = new ArrayList<>();

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
    }

    public <E extends Entity> EntityRenderState extractEntity(E entity, float partialTick) {
        // Every entity goes through one generic renderer; Minecraft uses the renderer registered
        // for its type.
        return renderer.createRenderState(entity, partialTick);
    }

    /** A living entity's draw fires NeoForge's RenderLivingEvent.Pre first; cancelling it skips the draw. */
    public <S extends EntityRenderState> void submit(S state, CameraRenderState camera, double x, double y, double z,
                                                    PoseStack poseStack, SubmitNodeCollector collector) {
        if (state instanceof LivingEntityRenderState living
                && NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, state.partialTick, poseStack, collector)).isCanceled()) {
            return;
        }
        submitted.add(state);
    }
}
