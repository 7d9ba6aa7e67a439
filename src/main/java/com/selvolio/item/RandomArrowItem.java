/*
 * Arrow item that behaves exactly like ArrowItem except for its text: the displayed name and the
 * tooltip lines both come from RandomText, given this item and the stack.
 */
package com.selvolio.item;

import com.selvolio.util.RandomText;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class RandomArrowItem extends ArrowItem {
    public RandomArrowItem(Item.Properties props) {
        super(props);
    }
    @Override
    public Component getName(ItemStack stack) {
        return RandomText.itemName(this, stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> lines, TooltipFlag flag) {
        // Only the stack and the line consumer are passed on, so the lore is the same whether or
        // not advanced tooltips are on.
        RandomText.appendLore(this, stack, lines);
    }
}
