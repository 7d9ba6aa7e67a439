/*
 * Declares the item register for all_is_random and the item holders in it. Each entry gets a
 * Properties object from registerItem. Entries written as a method reference pass it unchanged,
 * while the lambdas first adjust it with a stack size, tool or armor stats, unbreakability or
 * food. The block item reads ModBlocks.RANDOM_BLOCK inside its factory, so blocks must be
 * registered before this register builds its items.
 */
package com.selvolio.registry;

import com.selvolio.item.RandomArrowItem;
import com.selvolio.item.RandomBlockItem;
import com.selvolio.item.RandomBlockWandItem;
import com.selvolio.item.RandomBootsItem;
import com.selvolio.item.RandomBowItem;
import com.selvolio.item.RandomBoxItem;
import com.selvolio.item.RandomChestplateItem;
import com.selvolio.item.RandomFireworkItem;
import com.selvolio.item.RandomFruitItem;
import com.selvolio.item.RandomGiverItem;
import com.selvolio.item.RandomHelmetItem;
import com.selvolio.item.RandomLeggingsItem;
import com.selvolio.item.RandomMusicItem;
import com.selvolio.item.RandomPickaxeItem;
import com.selvolio.item.RandomPotionItem;
import com.selvolio.item.RandomSpawnEggItem;
import com.selvolio.item.RandomSwordItem;
import com.selvolio.item.RandomWatchItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("all_is_random");

    /**
     * stacksTo(1) keeps each giver in its own slot; the wand, potion and bow below use the same
     * limit.
     */
    public static final DeferredItem<Item> RANDOM_GIVER = ITEMS.registerItem("random_giver",
            properties -> new RandomGiverItem(properties.stacksTo(1)));
    public static final DeferredItem<Item> RANDOM_WAND = ITEMS.registerItem("random_wand",
            properties -> new RandomBlockWandItem(properties.stacksTo(1)));
    /**
     * Method references pass registerItem's Properties as given, so the egg keeps the default
     * stack size of 64 unless its constructor changes it.
     */
    public static final DeferredItem<Item> RANDOM_SPAWN_EGG = ITEMS.registerItem("random_spawn_egg",
            RandomSpawnEggItem::new);
    public static final DeferredItem<Item> RANDOM_POTION = ITEMS.registerItem("random_potion",
            properties -> new RandomPotionItem(properties.stacksTo(1)));
    /**
     * Damage 3 and speed -2.4 are added to the player's base and the diamond material bonus,
     * giving 1 + 3 + 3 = 7 attack damage and 4 - 2.4 = 1.6 attacks per second.
     */
    public static final DeferredItem<Item> RANDOM_SWORD = ITEMS.registerItem("random_sword",
            properties -> new RandomSwordItem(properties.sword(ToolMaterial.DIAMOND, 3f, -2.4f)));
    /**
     * Damage 1 and speed -2.8 give 1 + 3 + 1 = 5 damage and 1.2 attacks per second; the
     * UNBREAKABLE component stops durability loss.
     */
    public static final DeferredItem<Item> RANDOM_PICKAXE = ITEMS.registerItem("random_pickaxe",
            properties -> new RandomPickaxeItem(properties.pickaxe(ToolMaterial.DIAMOND, 1f, -2.8f).component(DataComponents.UNBREAKABLE, Unit.INSTANCE)));
    /**
     * All four armor pieces use diamond armor values and carry UNBREAKABLE, so none of them loses
     * durability.
     */
    public static final DeferredItem<Item> RANDOM_BOOTS = ITEMS.registerItem("random_boots",
            properties -> new RandomBootsItem(properties.humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.BOOTS).component(DataComponents.UNBREAKABLE, Unit.INSTANCE)));
    public static final DeferredItem<Item> RANDOM_CHESTPLATE= ITEMS.registerItem("random_chestplate",
            properties -> new RandomChestplateItem(properties.humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.CHESTPLATE).component(DataComponents.UNBREAKABLE, Unit.INSTANCE)));
    public static final DeferredItem<Item> RANDOM_LEGGINGS = ITEMS.registerItem("random_leggings",
            properties -> new RandomLeggingsItem(properties.humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.LEGGINGS).component(DataComponents.UNBREAKABLE, Unit.INSTANCE)));
    public static final DeferredItem<Item> RANDOM_HELMET = ITEMS.registerItem("random_helmet",
            properties -> new RandomHelmetItem(properties.humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.HELMET).component(DataComponents.UNBREAKABLE, Unit.INSTANCE)));
    public static final DeferredItem<Item> RANDOM_BOW = ITEMS.registerItem("random_bow",
            properties -> new RandomBowItem(properties.stacksTo(1)));
    public static final DeferredItem<Item> RANDOM_ARROW = ITEMS.registerItem("random_arrow",
            RandomArrowItem::new);
    /**
     * ModBlocks.RANDOM_BLOCK.get() is called inside the factory when the items are built, so the
     * block holder must already be filled by then.
     */
    public static final DeferredItem<Item> RANDOM_BLOCK = ITEMS.registerItem("random_block",
            properties -> new RandomBlockItem(ModBlocks.RANDOM_BLOCK.get(), properties));
    /**
     * Boxes stack to 16 rather than the default 64.
     */
    public static final DeferredItem<Item> RANDOM_BOX = ITEMS.registerItem("random_box",
            properties -> new RandomBoxItem(properties.stacksTo(16)));
    public static final DeferredItem<Item> RANDOM_MUSIC = ITEMS.registerItem("random_music",
            RandomMusicItem::new);
    public static final DeferredItem<Item> RANDOM_FIREWORK = ITEMS.registerItem("random_firework",
            RandomFireworkItem::new);
    public static final DeferredItem<Item> RANDOM_WATCH = ITEMS.registerItem("random_watch",
        RandomWatchItem::new);
    /**
     * Saturation is nutrition times modifier times 2, so 325 * 0.5 * 2 = 325; the player's food
     * data caps both values at its maximum. alwaysEdible lets the fruit be eaten even when the
     * hunger bar is full.
     */
    public static final DeferredItem<Item> RANDOM_FRUIT = ITEMS.registerItem("random_fruit",
            properties -> new RandomFruitItem(properties.stacksTo(16).food(new FoodProperties.Builder()
                    .nutrition(325)
                    .saturationModifier(0.5f)
                    .alwaysEdible()
                    .build())));
}
