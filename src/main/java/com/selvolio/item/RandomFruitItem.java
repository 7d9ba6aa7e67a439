package com.selvolio.item;

import com.selvolio.registry.ModAttributes;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Random fruit: when eaten it grants {@value #FOOD_VALUE} hunger and {@value #FOOD_VALUE}
 * saturation and rolls a 1-200% health adjustment. The roll is applied permanently as a factor
 * (0.01 – 2.00) on the player's maximum health; only the percent is reported to the player.
 */
public class RandomFruitItem extends RandomItem {

    /** Hunger / saturation granted on consumption. */
    public static final int FOOD_VALUE = 325;

    /** Permanent-health modifier id — rewritten on each fruit eaten; 100% (x1.0) is a no-op. */
    private static final Identifier CORRECTION_ID =
            Identifier.fromNamespaceAndPath("all_is_random", "health_correction");

    public RandomFruitItem(Item.Properties props) {
        super(props);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The hunger, saturation and health changes are applied only on the server, for players.
        if (!level.isClientSide() && entity instanceof Player player) {
            FoodData food = player.getFoodData();
            // Adds 325 on top of the current values without clamping here; any limit is left to
            // FoodData.
            food.setFoodLevel(food.getFoodLevel() + FOOD_VALUE);
            food.setSaturation(food.getSaturationLevel() + FOOD_VALUE);

            // roll a health adjustment in [1%,200%], apply permanently, and report ONLY the percent
            int percent = player.getRandom().nextInt(200) + 1; // 1..200
            applyHealthCorrection(player, percent / 100.0);
            player.sendOverlayMessage(Component.translatable("message.all_is_random.fruit_health_mod",
                    percent + "%"));

            level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_BURP, SoundSource.PLAYERS,
                    0.5f, level.getRandom().nextFloat() * 0.1f + 0.9f);
        }
        // Consumption runs on both sides and is skipped in creative mode.
        if (entity instanceof Player player && !player.getAbilities().instabuild) {
            stack.consume(1, entity);
        }
        return stack;
    }

    /**
     * Applies a permanent health-adjustment factor. The {@link ModAttributes#HEALTH_MODIFIER} attribute
     * stores the factor; the max-health attribute gets a single ADD_MULTIPLIED_TOTAL modifier of
     * factor - 1 (so max health is multiplied by that factor — e.g. 0.01 → ×0.01, 2.00 → ×2.00).
     */
    public static void applyHealthCorrection(LivingEntity entity, double factor) {
        // The factor is stored on the custom attribute when the entity has it; the max-health
        // modifier below is applied either way.
        AttributeInstance healthModifier = entity.getAttribute(ModAttributes.HEALTH_MODIFIER);
        if (healthModifier != null) healthModifier.setBaseValue(factor);
        AttributeInstance maxHp = entity.getAttribute(Attributes.MAX_HEALTH);
        if (maxHp == null) return;
        // The old modifier is removed first, so each fruit replaces the last factor instead of
        // stacking with it. Two fruits of 2.0 give x2, not x4.
        maxHp.removeModifier(CORRECTION_ID);
        double bonus = factor - 1.0; // ADD_MULTIPLIED_TOTAL  =>  base * (1 + bonus)
        // A factor of 1.0 adds no modifier. The tolerance covers floating-point results like
        // 100/100.0.
        if (Math.abs(bonus) > 1e-6) {
            maxHp.addPermanentModifier(new AttributeModifier(
                    CORRECTION_ID, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        // keep current health within the (possibly shrunk) maximum
        entity.setHealth(Math.min(entity.getHealth(), entity.getMaxHealth()));
    }
}
