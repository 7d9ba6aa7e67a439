/*
 * Registers one creative tab for all_is_random, titled by the itemGroup.all_is_random key, with
 * the giver as its icon and the mod's items listed in a fixed order. The ModItems holders are only
 * resolved when the game builds the tab, so the items must be registered by then.
 */
package com.selvolio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "all_is_random");

    /**
     * The icon is a supplier, so RANDOM_GIVER.get() runs only when the icon is first needed, not
     * when this holder is created.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ALL_IS_RANDOM_TAB = CREATIVE_MODE_TABS.register("all_is_random_tab", () -> CreativeModeTab.builder()
            .icon(() -> new ItemStack(ModItems.RANDOM_GIVER.get()))
            .title(Component.translatable("itemGroup.all_is_random"))
            .displayItems((itemDisplayParameters, output) -> {
                // Items appear in the tab in this order; an item registered in ModItems but not
                // accepted here is absent from this tab.
                output.accept(ModItems.RANDOM_GIVER.get());
                output.accept(ModItems.RANDOM_WAND.get());
                output.accept(ModItems.RANDOM_SPAWN_EGG.get());
                output.accept(ModItems.RANDOM_POTION.get());
                output.accept(ModItems.RANDOM_SWORD.get());
                output.accept(ModItems.RANDOM_PICKAXE.get());
                output.accept(ModItems.RANDOM_BOOTS.get());
                output.accept(ModItems.RANDOM_CHESTPLATE.get());
                output.accept(ModItems.RANDOM_LEGGINGS.get());
                output.accept(ModItems.RANDOM_HELMET.get());
                output.accept(ModItems.RANDOM_BOW.get());
                output.accept(ModItems.RANDOM_ARROW.get());
                output.accept(ModItems.RANDOM_BLOCK.get());
                output.accept(ModItems.RANDOM_BOX.get());
                output.accept(ModItems.RANDOM_MUSIC.get());
                output.accept(ModItems.RANDOM_FIREWORK.get());
                output.accept(ModItems.RANDOM_WATCH.get());
                output.accept(ModItems.RANDOM_FRUIT.get());
            }).build());
}
