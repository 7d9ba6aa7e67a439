/*
 * Item with default Item behaviour whose displayed name and tooltip lore are both produced by
 * RandomText from this item and the stack.
 */
package com.selvolio.item;

import com.selvolio.util.RandomText;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class RandomLeggingsItem extends Item {
    public RandomLeggingsItem(Item.Properties props) {
        super(props);
    }
    @Override
    public Component getName(ItemStack stack) {
        return RandomText.itemName(this, stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> lines, TooltipFlag flag) {
        // RandomText adds the lines straight to the consumer; nothing here filters or reorders
        // them.
        RandomText.appendLore(this, stack, lines);
    }
}
