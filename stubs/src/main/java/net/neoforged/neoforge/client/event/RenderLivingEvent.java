// Stand-in for NeoForge's RenderLivingEvent.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

/**
 * Holds no renderer, unlike NeoForge's event, whose getRenderer gives the renderer drawing the
 * entity.
 */
public class RenderLivingEvent<T extends LivingEntity, S extends LivingEntityRenderState, M> extends Event {
    private final S renderState;
    private final float partialTick;
    private final PoseStack poseStack;
    private final SubmitNodeCollector submitNodeCollector;

    protected RenderLivingEvent(S renderState, float partialTick, PoseStack poseStack, SubmitNodeCollector collector) {
        this.renderState = renderState;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
        this.submitNodeCollector = collector;
    }

    public S getRenderState() { return renderState; }
    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return poseStack; }
    public SubmitNodeCollector getSubmitNodeCollector() { return submitNodeCollector; }

    /** Fired before a living entity is drawn; cancelling it skips the draw. */
    public static class Pre<T extends LivingEntity, S extends LivingEntityRenderState, M> extends RenderLivingEvent<T, S, M>
            implements net.neoforged.bus.api.ICancellableEvent {
        public Pre(S renderState, float partialTick, PoseStack poseStack, SubmitNodeCollector collector) {
            super(renderState, partialTick, poseStack, collector);
        }
    }
}
