package com.selvolio.item;

import com.selvolio.util.Randomness;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The Random Potion: each use gives the player a random effect; the potion is never used up.
 */
public class RandomPotionItem extends RandomItem {
    public RandomPotionItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Effects are applied on the server only and reach the client through its sync.
        if (!level.isClientSide()) {
            player.addEffect(Randomness.randomPotionEffect(player.getRandom()));
        }
        // No stack is used up and no cooldown is set, so every click gives another effect.
        return InteractionResult.SUCCESS;
    }
}
