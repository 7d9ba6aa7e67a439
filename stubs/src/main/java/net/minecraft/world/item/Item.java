// Stand-in for Minecraft's Item: properties, use paths (food, wearables) and tooltips.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final ResourceKey<Item> id;
    private final int maxStackSize;
    private final float attackDamageBonus;
    private final EquipmentSlot wornSlot;
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        id = properties.id;
        maxStackSize = properties.maxStackSize;
        attackDamageBonus = properties.attackDamageBonus;
        wornSlot = properties.wornSlot;
        components = Map.copyOf(properties.components);
    }

    public String getDescriptionId() {
        return id.location().toLanguageKey("item");
    }

    public Component getName(ItemStack stack) {
        // Ignores the stack's components; Minecraft takes the name from the stack's item name
        // component.
        return Component.translatable(getDescriptionId());
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public float getAttackDamageBonus() {
        return attackDamageBonus;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> lines, TooltipFlag flag) {
    }

    /** Food starts being eaten; a wearable is swapped into its slot. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            if (!player.canEat(food.canAlwaysEat())) return InteractionResult.FAIL;
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        if (wornSlot != null) {
            ItemStack worn = player.getItemBySlot(wornSlot);
            player.setItemSlot(wornSlot, stack.copy());
            player.setItemInHand(hand, worn.copy());
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player player) {
            // Only hunger rises; Minecraft also adds the food's saturation, capped by the food
            // level.
            player.getFoodData().setFoodLevel(Math.min(20, player.getFoodData().getFoodLevel() + food.nutrition()));
            stack.consume(1, entity);
        }
        return stack;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return false;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return stack.has(DataComponents.FOOD) ? 32 : 0;
    }

    @Override
    public String toString() {
        return id.location().toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private float attackDamageBonus;
        private EquipmentSlot wornSlot;
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            attackDamageBonus = attackDamage + material.attackDamageBonus();
            return stacksTo(1);
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            // Treated as a sword here, so no mining speed or minable blocks are set, unlike
            // Minecraft.
            return sword(material, attackDamage, attackSpeed);
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            // Only the worn slot is set; Minecraft also gives armour points and durability.
            wornSlot = type.getSlot();
            return stacksTo(1);
        }
    }
}
