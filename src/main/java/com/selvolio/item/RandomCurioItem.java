/*
 * Curios accessory whose behaviour depends on its Kind, which also fixes the single slot it fits.
 * On the server, curioTick dispatches per kind: most kinds reroll a number in the stack's tag
 * every 300 ticks, which getAttributeModifiers turns into attribute modifiers and formatValue into
 * chat and tooltip text. The ring cycles a random mob effect every 2400 ticks, the back piece
 * grants scaled flight, the belt shortens nights and the necklace swings mob hostility. The flight
 * state before equipping is saved in the player's persistent data and put back by onUnequip, which
 * also clears the ring's effect.
 */
package com.selvolio.item;

import com.selvolio.registry.ModAttributes;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class RandomCurioItem extends RandomItem implements ICurioItem {
    /**
     * One key for every kind: the rolled number for most kinds and the belt's night reduction
     * percentage.
     */
    private static final String VALUE = "SelvoLioAccessoryValue";
    /**
     * Shared by the attribute reroll and the ring's effect timer; no single kind uses both.
     */
    private static final String NEXT_ROLL = "SelvoLioAccessoryNextRoll";
    private static final String EFFECT = "SelvoLioAccessoryEffect";
    /**
     * Day number of the last night the belt rolled, so it rolls once per night.
     */
    private static final String NIGHT_DAY = "SelvoLioAccessoryNightDay";
    private static final String PREVIOUS_MAY_FLY = "SelvoLioPreviousMayFly";
    private static final String PREVIOUS_FLY_SPEED = "SelvoLioPreviousFlySpeed";
    // Older items kept flight state on the item itself; current state lives in player data.
    private static final String HAS_FLIGHT_SNAPSHOT = "SelvoLioHasFlightSnapshot";
    private static final String FLIGHT_SNAPSHOT = "SelvoLioFlightSnapshot";
    private static final String PREVIOUS_GAME_MODE = "GameMode";
    /**
     * Ticks between attribute rerolls: a roll at tick 1000 schedules the next for 1300.
     */
    private static final int ATTRIBUTE_ROLL_INTERVAL = 300;
    private static final int POTION_INTERVAL = 2400;

    /**
     * Each constant's string must equal a Curios slot identifier exactly; HAND, for example, only
     * fits "bracelet".
     */
    public enum Kind {
        BACK("back"), HAND("bracelet"), HEAD("head"), NECKLACE("necklace"),
        RING("ring"), BELT("belt"), CHARM("charm"), FEET("feet");

        private final String slot;
        Kind(String slot) { this.slot = slot; }
    }

    private final Kind kind;

    public RandomCurioItem(Kind kind, Item.Properties properties) {
        super(properties);
        this.kind = kind;
    }

    public Kind kind() { return kind; }

    @Override
    public boolean canEquip(SlotContext slot, ItemStack stack) {
        return kind.slot.equals(slot.identifier());
    }

    @Override
    public boolean canEquipFromUse(SlotContext slot, ItemStack stack) {
        return canEquip(slot, stack);
    }

    /**
     * Does nothing unless the wearer is a ServerPlayer; `now` is the level's tick count and drives
     * every timer below.
     */
    @Override
    public void curioTick(SlotContext slot, ItemStack stack) {
        if (slot.entity().m_9236_().f_46443_ || !(slot.entity() instanceof ServerPlayer player)) return;
        long now = player.m_9236_().m_46467_();
        switch (kind) {
            case HAND -> rollPeriodicValue(player, stack, now);
            case HEAD -> rollPeriodicValue(player, stack, now);
            case NECKLACE -> {
                rollPeriodicValue(player, stack, now);
                // Hatred is refreshed every 20 ticks, e.g. at tick 40 but not 41, using the
                // necklace's current rolled value.
                if (now % 20L == 0L) updateHatred(player, stack.m_41784_().m_128459_(VALUE));
            }
            case FEET -> rollPeriodicValue(player, stack, now);
            case RING -> tickPotion(player, stack, now);
            case BACK -> {
                rollPeriodicValue(player, stack, now);
                applyFlight(player, stack);
            }
            case BELT -> tickBelt(player, stack);
            // CHARM reaches here and has no tick behaviour.
            default -> { }
        }
    }

    @Override
    public void onUnequip(SlotContext slot, ItemStack newStack, ItemStack stack) {
        // Swapping for another stack of this same item skips cleanup, so flight and the ring
        // effect are not reset by a like-for-like swap.
        if (newStack.m_41720_() == this || !(slot.entity() instanceof ServerPlayer player)) return;
        if (kind == Kind.BACK) restoreFlight(player, stack);
        else if (kind == Kind.RING) removeStoredEffect(player, stack.m_41783_());
    }

    /**
     * Builds a fresh immutable map per call from the stored value, so a reroll changes the
     * modifiers the next time they are queried.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slot, UUID uuid, ItemStack stack) {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiers = ImmutableMultimap.builder();
        // A stack with no rolled value yet uses defaultValue, which for HAND adds 0 mining speed.
        double value = stack.m_41782_() && stack.m_41783_().m_128441_(VALUE)
                ? stack.m_41783_().m_128459_(VALUE) : defaultValue();
        switch (kind) {
            // The value is a multiplier, so 2.5 adds +1.5 mining speed and 1.0 adds nothing.
            case HAND -> modifiers.put(ModAttributes.MINING_SPEED.get(),
                    modifier(uuid, "random_hand_accessory", value - 1.0, AttributeModifier.Operation.ADDITION));
            case HEAD -> modifiers.put(ModAttributes.INTELLIGENCE.get(),
                    modifier(uuid, "random_head_accessory", value, AttributeModifier.Operation.ADDITION));
            case NECKLACE -> modifiers.put(ModAttributes.QUALITY.get(),
                    modifier(uuid, "random_necklace", value, AttributeModifier.Operation.ADDITION));
            case FEET -> {
                modifiers.put(ModAttributes.RANDOM_SPEED.get(),
                        modifier(uuid, "random_foot_accessory_value", value, AttributeModifier.Operation.ADDITION));
                // Slowdown is capped at -100% so movement speed never goes negative.
                double movementMultiplier = value < 0.0 ? Math.max(value, -1.0) : value;
                // Example: a rolled -5.3 is capped to -1.0 while 0.4 stays 0.4, giving 1.4 times
                // the total speed.
                modifiers.put(Attributes.f_22279_,
                        modifier(uuid, "random_foot_accessory_speed", movementMultiplier,
                                AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
            default -> { }
        }
        return modifiers.build();
    }

    /**
     * Hashes the slot UUID and suffix into a name-based UUID, so the same slot always yields the
     * same modifier id and each of the two FEET modifiers gets its own.
     */
    private static AttributeModifier modifier(UUID slotUuid, String suffix, double amount, AttributeModifier.Operation operation) {
        UUID id = UUID.nameUUIDFromBytes((slotUuid + ":" + suffix).getBytes(StandardCharsets.UTF_8));
        return new AttributeModifier(id, "all_is_random:" + suffix, amount, operation);
    }

    /**
     * Neutral value per kind: 1.0 times mining speed for HAND, zero otherwise.
     */
    private double defaultValue() {
        return kind == Kind.HAND ? 1.0 : 0.0;
    }

    private void rollPeriodicValue(ServerPlayer player, ItemStack stack, long now) {
        CompoundTag tag = stack.m_41784_();
        // Rolls immediately when no value is stored yet, otherwise only once `now` reaches
        // NEXT_ROLL.
        if (tag.m_128441_(VALUE) && now < tag.m_128454_(NEXT_ROLL)) return;
        RandomSource random = player.m_217043_();
        double value = switch (kind) {
            // Flight speed multiplier in 1.0x..100.0x.
            case BACK -> 1.0 + random.m_188500_() * 99.0;
            // Mining speed multiplier in 0.1..100.0; the modifier adds value - 1.
            case HAND -> 0.1 + random.m_188500_() * 99.9;
            // Intelligence in 1..200.
            case HEAD -> 1 + random.m_188503_(200);
            // Signed speed value with a magnitude of 0.01..20.0.
            case FEET -> (random.m_188499_() ? 1.0 : -1.0) * (0.01 + random.m_188500_() * 19.99);
            // Quality in 1..100; updateHatred treats 50 and above as calm.
            case NECKLACE -> 1 + random.m_188503_(100);
            default -> 0.0;
        };
        tag.m_128347_(VALUE, value);
        // The player then gets an action-bar message with the item name and the formatted value.
        tag.m_128356_(NEXT_ROLL, now + ATTRIBUTE_ROLL_INTERVAL);
        player.m_5661_(Component.m_237110_("message.all_is_random.accessory_rerolled",
                m_7626_(stack), Component.m_237113_(formatValue(value)).m_130940_(ChatFormatting.AQUA)), true);
    }

    /**
     * Called every tick while worn on the back; the snapshot is taken only while none exists in
     * player data, so later ticks cannot overwrite the pre-equip state with the boosted one.
     */
    private void applyFlight(ServerPlayer player, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        Abilities abilities = player.m_150110_();
        CompoundTag playerData = player.getPersistentData();
        if (!playerData.m_128441_(FLIGHT_SNAPSHOT)) {
            CompoundTag snapshot = new CompoundTag();
            // Items with the old per-item snapshot may already have altered the abilities,
            // so fall back to game-mode defaults for them.
            boolean legacySnapshot = tag.m_128471_(HAS_FLIGHT_SNAPSHOT);
            snapshot.m_128379_(PREVIOUS_MAY_FLY, legacySnapshot
                    ? player.m_7500_() || player.m_5833_() : abilities.f_35936_);
            snapshot.m_128350_(PREVIOUS_FLY_SPEED, legacySnapshot ? 0.05F : abilities.m_35942_());
            snapshot.m_128359_(PREVIOUS_GAME_MODE, player.f_8941_.m_9290_().m_46405_());
            // Stored in the player's persistent data so it is restored on unequip.
            playerData.m_128365_(FLIGHT_SNAPSHOT, snapshot);
        }
        // Clears the old per-item keys on every tick so the stack stops counting as a legacy item
        // once a player snapshot exists.
        tag.m_128473_(HAS_FLIGHT_SNAPSHOT);
        tag.m_128473_(PREVIOUS_MAY_FLY);
        tag.m_128473_(PREVIOUS_FLY_SPEED);

        // Scale the default fly speed of 0.05 by the rolled multiplier, at least 1x.
        float targetSpeed = (float) (0.05 * Math.max(1.0, tag.m_128459_(VALUE)));
        // With VALUE 10.0 the target is 0.5; the abilities are only rewritten and m_6885_ called
        // when flight is off or the speed differs by more than 0.0001, not on every tick.
        if (!abilities.f_35936_ || Math.abs(abilities.m_35942_() - targetSpeed) > 0.0001F) {
            abilities.f_35936_ = true;
            abilities.m_35943_(targetSpeed);
            player.m_6885_();
        }
    }

    /**
     * Does nothing without a snapshot, which is how a second unequip after restoring is ignored.
     */
    private void restoreFlight(ServerPlayer player, ItemStack stack) {
        CompoundTag playerData = player.getPersistentData();
        if (!playerData.m_128441_(FLIGHT_SNAPSHOT)) return;
        CompoundTag snapshot = playerData.m_128469_(FLIGHT_SNAPSHOT);
        Abilities abilities = player.m_150110_();
        // Apply the saved ability state only if the game mode has not changed since.
        boolean sameGameMode = snapshot.m_128461_(PREVIOUS_GAME_MODE)
                .equals(player.f_8941_.m_9290_().m_46405_());
        // Flight stays allowed when either m_7500_ or m_5833_ holds, otherwise only if the game
        // mode matches the snapshot and flight was allowed then.
        abilities.f_35936_ = player.m_7500_() || player.m_5833_()
                || sameGameMode && snapshot.m_128471_(PREVIOUS_MAY_FLY);
        abilities.m_35943_(snapshot.m_128457_(PREVIOUS_FLY_SPEED));
        // A player who may no longer fly must also stop flying.
        if (!abilities.f_35936_) abilities.f_35935_ = false;
        player.m_6885_();
        // The snapshot is removed so the next equip records a fresh one.
        playerData.m_128473_(FLIGHT_SNAPSHOT);
    }

    /**
     * Rolls a new effect when none is stored or the 2400-tick period has ended, then keeps the
     * player's effect instance in step with the time left.
     */
    private void tickPotion(ServerPlayer player, ItemStack stack, long now) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_(EFFECT) || now >= tag.m_128454_(NEXT_ROLL)) {
            // The previous effect is removed before a new one is chosen so it does not outlast its
            // period.
            removeStoredEffect(player, tag);
            List<MobEffect> effects = new ArrayList<>();
            for (MobEffect effect : ForgeRegistries.MOB_EFFECTS.getValues()) {
                if (!effect.m_8093_()) effects.add(effect);
            }
            // With no candidate effects nothing is stored, so the roll is retried on the next
            // tick.
            if (effects.isEmpty()) return;
            MobEffect effect = effects.get(player.m_217043_().m_188503_(effects.size()));
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
            if (id == null) return;
            tag.m_128359_(EFFECT, id.toString());
            tag.m_128356_(NEXT_ROLL, now + POTION_INTERVAL);
            player.m_5661_(Component.m_237110_("message.all_is_random.ring_effect", effect.m_19482_()), true);
        }
        MobEffect effect = storedEffect(tag);
        if (effect == null) {
            tag.m_128473_(EFFECT);
            return;
        }
        // Duration is the ticks left in the period, never below 1: stored at tick 5000 with
        // NEXT_ROLL 7400, at tick 6000 it is 1400.
        int remaining = (int) Math.max(1L, tag.m_128454_(NEXT_ROLL) - now);
        MobEffectInstance active = player.m_21124_(effect);
        // Reapplies when the effect is missing, has a non-zero amplifier or has drifted more than
        // 2 ticks from the schedule; small drift is tolerated so it is not reapplied every tick.
        if (active == null || active.m_19564_() != 0 || Math.abs(active.m_19557_() - remaining) > 2) {
            player.m_21195_(effect);
            player.m_7292_(new MobEffectInstance(effect, remaining, 0, false, true, true));
        }
    }

    private static void removeStoredEffect(ServerPlayer player, @Nullable CompoundTag tag) {
        MobEffect effect = storedEffect(tag);
        if (effect != null) player.m_21195_(effect);
    }

    /**
     * Returns null for a null tag, a missing key or an id the parse returns null for; tickPotion
     * then drops the stored key.
     */
    @Nullable private static MobEffect storedEffect(@Nullable CompoundTag tag) {
        if (tag == null || !tag.m_128441_(EFFECT)) return null;
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_(EFFECT));
        return id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
    }

    /**
     * Reduction is rolled once per night at nightfall, 1..100 percent, and the night ends early by
     * that share of its 12000 ticks.
     */
    private void tickBelt(ServerPlayer player, ItemStack stack) {
        player.m_7166_(Stats.f_12988_.m_12902_(Stats.f_12992_));
        ServerLevel level = player.m_284548_();
        if (!level.m_6042_().f_63858_()) return; // Normal days are only meaningful in overworld-like levels.
        long dayTime = level.m_46468_();
        // floorDiv and floorMod keep negative day times consistent: -1000 gives day -1 and time
        // 23000.
        long day = Math.floorDiv(dayTime, 24000L);
        long timeOfDay = Math.floorMod(dayTime, 24000L);
        CompoundTag tag = stack.m_41784_();
        if (timeOfDay >= 12000L && (!tag.m_128441_(NIGHT_DAY) || tag.m_128454_(NIGHT_DAY) != day)) {
            int reduction = 1 + player.m_217043_().m_188503_(100);
            tag.m_128356_(NIGHT_DAY, day);
            tag.m_128347_(VALUE, reduction);
            player.m_5661_(Component.m_237110_("message.all_is_random.belt_night", reduction), true);
        }
        int reduction = tag.m_128441_(VALUE) ? (int) tag.m_128459_(VALUE) : 1;
        // Reduction 30 gives 12000 + 8400 = 20400; 100 skips the night at 12000; the default of 1
        // gives 23880.
        long shortenedNightEnd = 12000L + Math.round(12000.0 * (100 - reduction) / 100.0);
        if (timeOfDay >= 12000L && timeOfDay >= shortenedNightEnd) {
            // Jumps to tick 0 of the next day, which also stops this check firing again that
            // night.
            level.m_8615_((day + 1L) * 24000L);
        }
    }

    /**
     * Runs over every entity in the wearer's level: quality 50 and above clears targeting of the
     * wearer, below 50 sets every mob on the wearer.
     */
    private static void updateHatred(ServerPlayer wearer, double quality) {
        for (Entity entity : wearer.m_284548_().m_8583_()) {
            if (!(entity instanceof Mob mob)) continue;
            // Only mobs already aimed at the wearer, or neutral mobs whose stored UUID is the
            // wearer's, are changed.
            if (quality >= 50.0) {
                if (mob.m_5448_() == wearer) mob.m_6710_(null);
                if (mob instanceof NeutralMob neutral && wearer.m_20148_().equals(neutral.m_6120_())) {
                    neutral.m_21662_();
                }
            } else {
                mob.m_6710_(wearer);
                if (mob instanceof NeutralMob neutral) {
                    neutral.m_6925_(wearer.m_20148_());
                    neutral.m_6825_();
                }
            }
        }
    }


    /**
     * HAND 2.5 shows "250.0%", FEET -0.25 shows "-25.0%", BACK 12.34 shows "12.3x", HEAD 57.0
     * shows "57".
     */
    private String formatValue(double value) {
        return switch (kind) {
            case BACK -> String.format("%.1fx", value);
            case HAND -> String.format("%.1f%%", value * 100.0);
            case HEAD, NECKLACE -> String.valueOf(Math.round(value));
            case FEET -> String.format("%+.1f%%", value * 100.0);
            default -> String.format("%.1f", value);
        };
    }

    /**
     * A stack never rolled has no VALUE and shows only the inherited tooltip lines.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(VALUE)) {
            tooltip.add(Component.m_237110_("tooltip.all_is_random.accessory_value",
                    Component.m_237113_(formatValue(tag.m_128459_(VALUE))).m_130940_(ChatFormatting.AQUA)));
        }
    }
}
