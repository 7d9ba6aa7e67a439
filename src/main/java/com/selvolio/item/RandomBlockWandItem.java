/*
 * Turns the clicked block into a random block state when used on a block. Only the server changes
 * the world, while the cooldown runs on whichever side handles the click. The cooldown length is
 * read from config on every use, so a reloaded config applies to the next click.
 */
package com.selvolio.item;

import com.selvolio.Config;
import com.selvolio.util.Randomness;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The Random Wand (the config calls it the Random Shell): the clicked block becomes a random block.
 */
public class RandomBlockWandItem extends RandomItem {
    public RandomBlockWandItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The client skips the change; the server's update reaches clients through the normal
        // block sync.
        if (!level.isClientSide()) {
            level.setBlockAndUpdate(context.getClickedPos(), Randomness.randomBlockState(level.getRandom()));
        }
        // A use context can have no player, and then there is no cooldown to start.
        Player player = context.getPlayer();
        if (player != null) {
            // The cooldown is set on the held stack, measured in ticks.
            player.getCooldowns().addCooldown(context.getItemInHand(), Config.RANDOM_WAND_COOLDOWN.get());
        }
        // Both sides report success, so the use is treated as handled.
        return InteractionResult.SUCCESS;
    }
}
