/*
 * Block item that places the given block exactly as BlockItem does, but takes its displayed name
 * and its tooltip lore from RandomText rather than from the block.
 */
package com.selvolio.item;

import com.selvolio.util.RandomText;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

public class RandomBlockItem extends BlockItem {
    public RandomBlockItem(Block block, Item.Properties props) {
        super(block, props);
    }
    @Override
    public Component getName(ItemStack stack) {
        // RandomText's result is returned directly, with no fallback to the name BlockItem would
        // build from the block.
        return RandomText.itemName(this, stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> lines, TooltipFlag flag) {
        // RandomText writes straight into the tooltip consumer, so this method adds no lines of
        // its own.
        RandomText.appendLore(this, stack, lines);
    }
}
