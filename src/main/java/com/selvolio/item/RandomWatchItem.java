/*
 * Item whose display name and tooltip lines come from RandomText, and whose use calls
 * WatchClientActions.open on the client only, then puts the held stack on a 30-tick cooldown and
 * reports success on both sides.
 */
package com.selvolio.item;

import com.selvolio.client.WatchClientActions;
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

public class RandomWatchItem extends Item {

    public RandomWatchItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public Component getName(ItemStack pStack) {
        return RandomText.itemName(this, pStack);
    }

    @Override
    public void appendHoverText(ItemStack pStack, TooltipContext pContext, TooltipDisplay pTooltipDisplay, Consumer<Component> pTooltip, TooltipFlag pIsAdvanced) {
        RandomText.appendLore(this, pStack, pTooltip);
    }

    @Override
    public InteractionResult use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack stack = pPlayer.getItemInHand(pUsedHand);

        // use runs on both logical sides; this check limits the WatchClientActions call to the
        // client.
        if (pLevel.isClientSide())
            WatchClientActions.open(pPlayer);

        // 30 ticks is 1.5 seconds at the normal 20 ticks per second.
        pPlayer.getCooldowns().addCooldown(stack, 30);

        return InteractionResult.SUCCESS;
    }

}
