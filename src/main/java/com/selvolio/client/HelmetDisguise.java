package com.selvolio.client;

import com.selvolio.item.RandomHelmetItem;
import com.selvolio.util.Randomness;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1621;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_746;

import org.slf4j.Logger;

/**
 * Random Helmet "Disguise": while the local player wears the Random Helmet, every OTHER living entity
 * renders as a random mob for them. It's purely visual and purely client-side — each entity gets one
 * fake type for a 10s window, a fake entity of that type is built, and it is drawn in the real
 * entity's place. A guarded recursion flag lets the substitute's own render invocation through the
 * hook untouched. Types whose render failed once are remembered and skipped.
 */
public final class HelmetDisguise {
    private HelmetDisguise() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The fake type reshuffles every 10s per entity. */
    private static final long RESHUFFLE_MS = 10_000L;
    /**
     * Keyed by entity UUID and touched only from render calls; entries are pruned lazily in
     * disguiseFor or cleared when the helmet comes off.
     */
    private static final Map<UUID, Disguise> DISGUISES = new HashMap<>();
    /** Last observed helmet state per player — detects wear/remove transitions. */
    private static final Map<UUID, Boolean> HELMET_ON = new HashMap<>();
    /** Types whose render failed once — never retried. */
    private static final Set<class_1299<?>> BROKEN_TYPES = new HashSet<>();

    /** True while a substitute's render is in progress, so the mixin doesn't re-substitute recursively. */
    private static final ThreadLocal<Boolean> RENDERING_SUBSTITUTE = ThreadLocal.withInitial(() -> false);

    /**
     * The fake is built once per window and reused every frame, so its state must be overwritten
     * each frame by copyVisualState.
     */
    private record Disguise(class_1299<?> type, class_1309 fake, long reshuffleAt) {}

    /**
     * Called from the living-entity render mixin before the entity is drawn. Returns true when the
     * entity has been drawn as a disguised fake (the caller cancels the original draw); false to
     * render the entity normally. The fake inherits the real entity's position and visual state.
     */
    public static boolean onRenderLiving(class_1297 entity, float partialTick, class_4587 poseStack,
                                         class_4597 buffers, int light) {
        // Lets the substitute's own draw pass through this hook without being disguised again.
        if (RENDERING_SUBSTITUTE.get()) return false;
        class_310 mc = class_310.method_1551();
        class_746 local = mc.field_1724;
        if (local == null || local.method_7325()) return false;

        boolean helmeted = local.method_6118(class_1304.field_6169).method_7909() instanceof RandomHelmetItem;
        // Map.put returns the previous value, which is null for a player not seen yet, so the
        // first frame counts as "not wearing" and shows the swap message.
        boolean prevHelmet = Boolean.TRUE.equals(HELMET_ON.put(local.method_5667(), helmeted));
        if (helmeted && !prevHelmet) {
            local.method_7353(class_2561.method_43471("message.all_is_random.helmet_swap"), true);
        }
        if (!helmeted) {
            // Clearing only on the on-to-off transition avoids touching the map on every
            // unhelmeted frame.
            if (prevHelmet) DISGUISES.clear(); // free the fakes once the helmet comes off
            return false;
        }

        if (!(entity instanceof class_1309 living)) return false;
        // Never disguise the viewing player themselves, a spectator, or an invisible entity.
        if (living == local || living.method_7325() || living.method_5767()) return false;

        Disguise disguise = disguiseFor(living);
        if (disguise == null || BROKEN_TYPES.contains(disguise.type())) return false;
        class_1309 fake = disguise.fake();
        // A fake built for another level is dropped here and rebuilt on a later frame rather than
        // drawn in the wrong level.
        if (fake.method_37908() != living.method_37908()) {
            DISGUISES.remove(living.method_5667());
            return false;
        }

        // Interpolated world position and yaw of the real entity.
        double ix = class_3532.method_16436(partialTick, living.field_6038, living.method_23317());
        double iy = class_3532.method_16436(partialTick, living.field_5971, living.method_23318());
        double iz = class_3532.method_16436(partialTick, living.field_5989, living.method_23321());
        // Yaw is interpolated separately because the renderer receives it as an argument, not from
        // the fake's fields.
        float yaw = class_3532.method_16439(partialTick, living.field_5982, living.method_36454());
        copyVisualState(living, fake, ix, iy, iz);

        // Set only right before the substitute draw and reset in finally, so an exception cannot
        // leave every later render passing through.
        RENDERING_SUBSTITUTE.set(true);
        try {
            // Rendering may fail for a type — catch it so one broken type can't take the client down;
            // the original draw is cancelled only if the substitute actually rendered.
            mc.method_1561().method_3954(fake, 0.0, 0.0, 0.0, yaw, partialTick, poseStack, buffers, light);
        } catch (Exception ex) {
            // The type stays blocked for the rest of the session, so any entity that rolls it
            // renders normally until its next reshuffle.
            BROKEN_TYPES.add(disguise.type());
            LOGGER.error("Random Helmet: renderer for {} failed on a disguise, rendering normally instead", disguise.type(), ex);
            return false;
        } finally {
            RENDERING_SUBSTITUTE.set(false);
        }
        // True tells the mixin to cancel the real draw.
        return true;
    }

    /** Returns the current fake for {@code entity}, reshuffling its type every {@link #RESHUFFLE_MS}. */
    private static Disguise disguiseFor(class_1309 entity) {
        long now = System.currentTimeMillis();
        // Pruning runs only above 256 entries, so up to that many stale fakes may be held in
        // memory.
        if (DISGUISES.size() > 256) { // drop expired disguises once the map grows large
            DISGUISES.values().removeIf(d -> now > d.reshuffleAt());
        }
        Disguise current = DISGUISES.get(entity.method_5667());
        // Rebuild the fake when the entity is no longer in the level the fake was built for.
        if (current != null && now < current.reshuffleAt && current.fake.method_37908() == entity.method_37908()) return current;

        // Seeded per entity per reshuffle window from the client clock.
        class_5819 rng = class_5819.method_43049(entity.method_5667().getMostSignificantBits() ^ (now / RESHUFFLE_MS));
        class_1299<?> type = Randomness.randomEntityType(rng);
        class_1297 created = type.method_5883(entity.method_37908());
        if (created instanceof class_1309 fake) {
            Disguise fresh = new Disguise(type, fake, now + RESHUFFLE_MS);
            DISGUISES.put(entity.method_5667(), fresh);
            return fresh;
        }
        // Non-living entity types can't be used as a disguise.
        if (created != null) created.method_31472();
        return current;
    }

    /** Copies the real entity's position, rotations, timers and pose-related state onto the fake. */
    private static void copyVisualState(class_1309 src, class_1309 dst, double x, double y, double z) {
        dst.method_5814(x, y, z);
        // Previous-tick coordinates are set equal to the current ones so the renderer's own
        // interpolation on the fake does not move it.
        dst.field_6038 = x;
        dst.field_5971 = y;
        dst.field_5989 = z;
        dst.field_6004 = src.field_6004;
        dst.method_36457(src.method_36455());
        dst.field_5982 = src.field_5982;
        dst.method_36456(src.method_36454());
        dst.field_6220 = src.field_6220;
        dst.field_6283 = src.field_6283;
        dst.field_6259 = src.field_6259;
        dst.field_6241 = src.field_6241;
        dst.field_6012 = src.field_6012;
        dst.field_6235 = src.field_6235;
        dst.field_6254 = src.field_6254;
        dst.field_6213 = src.field_6213;
        dst.field_6251 = src.field_6251;
        dst.field_6252 = src.field_6252;
        dst.method_20803(src.method_20802());
        dst.field_42108.method_48567(src.field_42108.method_48566());
        // Baby state and slime size are copied only when both sides share the type, since those
        // setters exist only there.
        if (src instanceof class_1296 a && dst instanceof class_1296 b) b.method_7217(a.method_6109());
        if (src instanceof class_1621 a && dst instanceof class_1621 b) b.method_7161(a.method_7152(), false);
    }
}
