/*
 * Shared base that routes the displayed name and tooltip lore through RandomText; RandomFruitItem
 * and RandomSpawnEggItem extend it and inherit both overrides without redeclaring them.
 */
package com.selvolio.item;

import com.selvolio.util.RandomText;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Base class for the basic "Random X" items: name and tooltip lore come from {@link RandomText}.
 */
public class RandomItem extends Item {
    public RandomItem(Item.Properties props) {
        super(props);
    }
    @Override
    public Component getName(ItemStack stack) {
        // Subclasses get this name unless they override getName again.
        return RandomText.itemName(this, stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> lines, TooltipFlag flag) {
        RandomText.appendLore(this, stack, lines);
    }
}
