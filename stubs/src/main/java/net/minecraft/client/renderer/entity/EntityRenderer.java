// Stand-in for Minecraft's EntityRenderer: turns an entity into its render state (nothing is drawn).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /** NeoForge's render-state modifiers, run after the state is extracted. */
    public static final List<BiConsumer<Entity, EntityRenderState>> MODIFIERS = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public S createRenderState(T entity, float partialTick) {
        EntityRenderState state = entity instanceof LivingEntity ? new LivingEntityRenderState() : new EntityRenderState();
        state.entityType = entity.getType();
        state.x = entity.xOld + (entity.getX() - entity.xOld) * partialTick;
        state.y = entity.yOld + (entity.getY() - entity.yOld) * partialTick;
        state.z = entity.zOld + (entity.getZ() - entity.zOld) * partialTick;
        state.partialTick = partialTick;
        state.isInvisible = entity.isInvisible();
        state.displayFireAnimation = entity.isOnFire();
        if (entity instanceof LivingEntity living && state instanceof LivingEntityRenderState l) {
            // Rotations are copied unblended, whereas Minecraft interpolates them by partialTick.
            l.xRot = living.getXRot();
            l.yRot = living.getYRot();
            l.bodyRot = living.yBodyRot;
            l.deathTime = living.deathTime;
            l.walkAnimationSpeed = living.walkAnimation.speed();
            // Only ageable mobs count as babies here; Minecraft asks LivingEntity.isBaby, which
            // zombies also override.
            l.isBaby = living instanceof AgeableMob ageable && ageable.isBaby();
        }
        MODIFIERS.forEach(m -> m.accept(entity, state));
        return (S) state;
    }
}
