/*
 * Right-clicking asks the client-side MusicSwitcher to change the music for the player, then puts
 * the item on a 30-tick cooldown; name and tooltip lore come from RandomText.
 */
package com.selvolio.item;

import com.selvolio.client.MusicSwitcher;
import com.selvolio.util.RandomText;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class RandomMusicItem extends Item {
    public RandomMusicItem(Item.Properties props) {
        super(props);
    }
    @Override
    public Component getName(ItemStack stack) {
        return RandomText.itemName(this, stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> lines, TooltipFlag flag) {
        RandomText.appendLore(this, stack, lines);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // MusicSwitcher runs only on the client; the server side does nothing but set the
        // cooldown.
        if (level.isClientSide()) {
            MusicSwitcher.switchMusic(player);
        }
        // Set outside the client check, so both sides apply the same 30-tick cooldown, which is
        // 1.5 seconds at 20 ticks per second.
        player.getCooldowns().addCooldown(stack, 30);
        return InteractionResult.SUCCESS;
    }
}
