package com.selvolio.item;

import com.selvolio.Config;
import com.selvolio.util.Randomness;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Random Giver: each use gives the player one stack of a random registered item.
 */
public class RandomGiverItem extends RandomItem {
    public RandomGiverItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Read before the gift is added: the cooldown is keyed to the giver's own stack.
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            // Always a count of one, drawn from the player's random source.
            ItemStack gift = new ItemStack(Randomness.randomItem(player.getRandom()));
            // Full inventory: the gift is dropped at the player instead of being lost.
            if (!player.getInventory().add(gift)) {
                player.drop(gift, false);
            }
        }
        // The cooldown applies on both sides; its length comes from config, in ticks.
        player.getCooldowns().addCooldown(stack, Config.RANDOM_GIVER_COOLDOWN.get());
        // Nothing is consumed, so the giver is limited only by its cooldown.
        return InteractionResult.SUCCESS;
    }
}
