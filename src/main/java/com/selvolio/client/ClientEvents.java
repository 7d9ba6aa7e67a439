package com.selvolio.client;

import com.selvolio.item.RandomHelmetItem;
import com.selvolio.util.Randomness;
import com.google.common.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Slime;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

import org.slf4j.Logger;

/**
 * Registered for the client only, because everything here touches rendering, sound and the local
 * player.
 */
@EventBusSubscriber(modid = "all_is_random", value = Dist.CLIENT)
public final class ClientEvents {
    private static final Logger LOGGER = LogUtils.getLogger();
    private ClientEvents() {}

    /** While our switched song plays, other music sounds are dropped; once it stops, the hold is released. */
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        SoundInstance ours = MusicSwitcher.activeSong();
        if (ours == null) return;
        // The engine no longer plays our song, so the hold is released and this sound goes through
        // unchanged.
        if (!event.getEngine().isActive(ours)) {
            MusicSwitcher.clearSong();
            return;
        }
        // Only other MUSIC sounds are dropped; our own song and sounds from every other source
        // still play.
        if (event.getSound() != ours && event.getSound() != null && event.getSound().getSource() == SoundSource.MUSIC) {
            event.setSound(null);
        }
    }

    private static final Map<UUID, Disguise> DISGUISES = new HashMap<>();
    /** Per viewer: whether they were wearing the helmet last frame (for the equip notice). */
    private static final Map<UUID, Boolean> HELMET_ON = new HashMap<>();
    /** Disguise types whose state extraction or rendering threw once: drawn normally after that. */
    private static final Set<EntityType<?>> BROKEN_TYPES = new HashSet<>();
    /** Our own disguise draw submits the real model; the hook must not cancel it. */
    private static final ThreadLocal<Boolean> RENDERING_SUBSTITUTE = ThreadLocal.withInitial(() -> false);
    /**
     * Each disguise lasts 10 seconds; the same value buckets the clock in the disguise seed.
     */
    private static final long RESHUFFLE_MS = 10_000L;
    private static final ContextKey<UUID> ENTITY_ID =
            new ContextKey<>(Identifier.fromNamespaceAndPath("all_is_random", "disguise_entity_id"));

    /**
     * Capture the entity's UUID into the render-state context so onRenderLiving can recover it.
     */
    @SubscribeEvent
    public static void registerRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
        // Runs for every entity renderer, so any living render state can later yield the UUID of
        // the entity behind it.
        event.registerEntityModifier(new TypeToken<EntityRenderer<Entity, EntityRenderState>>() {},
                (entity, state) -> state.setRenderData(ENTITY_ID, entity.getUUID()));
    }

    /** Leaving a server or world drops the cached disguises and the injected song. */
    @SubscribeEvent
    public static void onDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        DISGUISES.clear();
        HELMET_ON.clear();
        BROKEN_TYPES.clear();
        MusicSwitcher.clearSong();
    }

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?, ?> event) {
        // Set only while our own substitute is being submitted, so that draw is neither cancelled
        // nor disguised again.
        if (RENDERING_SUBSTITUTE.get()) return;
        // All drawing goes through the public EntityRenderDispatcher.submit() with a fake's own state.
        LocalPlayer viewer = Minecraft.getInstance().player;
        if (viewer == null || viewer.isSpectator()) return;

        // Announce the helmet once when it is put on.
        boolean helmetOn = viewer.getItemBySlot(EquipmentSlot.HEAD).getItem()
                instanceof RandomHelmetItem;
        // put returns the previous value, which is null for a first-seen viewer and counts as not
        // worn.
        boolean wasOn = Boolean.TRUE.equals(HELMET_ON.put(viewer.getUUID(), helmetOn));
        if (helmetOn && !wasOn) {
            viewer.sendOverlayMessage(Component.translatable("message.all_is_random.helmet_swap"));
        }
        if (!helmetOn) {
            if (wasOn) DISGUISES.clear(); // off again, forget the costumes
            return;
        }

        LivingEntityRenderState state = event.getRenderState();
        UUID key = state.getRenderData(ENTITY_ID);
        if (key == null || key.equals(viewer.getUUID())) return; // your own body is always you
        // Invisible entities stay invisible.
        if (state.isInvisible) return;

        // A null result means no living disguise could be made, and the entity is drawn as itself.
        Disguise disguise = disguiseFor(key, state.entityType);
        if (disguise == null || BROKEN_TYPES.contains(disguise.type)) return;
        LivingEntity fake = disguise.fake;
        // A fake built for an earlier level must not be drawn into the current one.
        if (fake.level() != Minecraft.getInstance().level) {
            DISGUISES.remove(key); // world changed: rebuild next frame
            return;
        }

        copyVisualState(state, fake);
        EntityRenderState fakeState;
        try {
            // Extraction runs before cancelling, so a failure leaves the real entity to draw as
            // usual this frame.
            fakeState = Minecraft.getInstance().getEntityRenderDispatcher().extractEntity(fake, event.getPartialTick());
        } catch (Exception e) {
            // A type is marked broken after one failure and stays so until logout, avoiding an
            // error every frame.
            BROKEN_TYPES.add(disguise.type);
            LOGGER.error("Random Helmet: state extraction for {} failed on a disguise, rendering normally instead", disguise.type, e);
            return;
        }
        // Only commit to the cancel once extraction produced a state.
        event.setCanceled(true);
        // Submitting can fire this same event again for the fake; the flag makes that nested call
        // return at once.
        RENDERING_SUBSTITUTE.set(true);
        try {
            EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
            CameraRenderState camera = new CameraRenderState();
            dispatcher.camera.extractRenderState(camera, event.getPartialTick());
            // Submit the fake's state at the pose the original entity was about to be drawn with.
            dispatcher.submit(fakeState, camera, 0.0, 0.0, 0.0, event.getPoseStack(), event.getSubmitNodeCollector());
        } catch (Exception e) {
            BROKEN_TYPES.add(disguise.type);
            LOGGER.error("Random Helmet: renderer for {} failed on a disguise, rendering normally instead", disguise.type, e);
            // The event is already cancelled here, so the entity is missing for this frame only
            // and draws normally afterwards.
            return;
        } finally {
            // Always reset, even on failure, or every later living render would skip this hook.
            RENDERING_SUBSTITUTE.set(false);
        }
    }

    /** A disguise together with the moment it is due to be reshuffled. */
    private record Disguise(EntityType<?> type, LivingEntity fake, long reshuffleAt) {}

    /**
     * Returns the cached disguise while it is still current, otherwise tries to make a new one; on
     * failure the stale entry is returned, or null.
     */
    private static Disguise disguiseFor(UUID key, EntityType<?> entityType) {
        long now = System.currentTimeMillis();
        // Disguises hold live client entities; never let the map grow without bound on busy servers.
        if (DISGUISES.size() > 256) {
            DISGUISES.values().removeIf(d -> now > d.reshuffleAt);
        }
        Disguise existing = DISGUISES.get(key);
        if (existing != null && now < existing.reshuffleAt && existing.fake.level() == Minecraft.getInstance().level) {
            return existing;
        }
        // Seeded from the UUID and the 10-second bucket, so every rebuild within one bucket
        // chooses the same type for that entity.
        RandomSource random = RandomSource.create(key.hashCode() ^ (now / RESHUFFLE_MS));
        EntityType<?> type = Randomness.randomEntityType(random);
        Entity created = type.create(Minecraft.getInstance().level, EntitySpawnReason.COMMAND);
        if (created instanceof LivingEntity fake) {
            Disguise fresh = new Disguise(type, fake, now + RESHUFFLE_MS);
            DISGUISES.put(key, fresh);
            return fresh;
        }
        if (created != null) {
            created.discard();
        }
        // A non-living or null creation keeps the previous disguise, even if it has expired.
        return existing;
    }

    /**
     * Feed the fake entity the wearer's render inputs so its position, rotation and animations
     * follow the wearer.
     */
    private static void copyVisualState(LivingEntityRenderState from, LivingEntity to) {
        to.setPos(from.x, from.y, from.z);
        // Setting the old positions and rotations to the current ones leaves nothing for
        // partial-tick interpolation to blend.
        to.xOld = from.x;
        to.yOld = from.y;
        to.zOld = from.z;
        to.xRotO = from.xRot; // else the fake's head eases from its spawn pitch each frame.
        to.setXRot(from.xRot);
        to.yRotO = from.yRot;
        to.setYRot(from.yRot);
        to.yBodyRotO = from.bodyRot;
        to.yBodyRot = from.bodyRot;
        // Death fall.
        to.deathTime = (int) from.deathTime;
        // 1 makes the fake show flames while the wearer does; -1 clears them.
        to.setRemainingFireTicks(from.displayFireAnimation ? 1 : -1);
        to.walkAnimation.setSpeed(from.walkAnimationSpeed);
        if (to instanceof AgeableMob toAge) {
            toAge.setBaby(from.isBaby);
        }
        if (to instanceof Slime toSlime && from.scale > 0f) {
            // Reverse the size to render-scale mapping.
            toSlime.setSize(Math.max(1, Math.round(from.scale / 0.51f)), false);
        }
    }
}
