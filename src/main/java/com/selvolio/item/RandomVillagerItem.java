/*
 * Item that, on a server-side use on a block, places one RandomVillager at the clicked block or
 * the block above it. The villager is positioned, finalized as a spawn-egg spawn, has its
 * profession locked and trades rolled, and only then is added to the level. One item is consumed
 * unless the player's ability flag f_35937_ is set.
 */
package com.selvolio.item;

import com.selvolio.entity.RandomVillager;
import com.selvolio.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RandomVillagerItem extends RandomItem {
    public RandomVillagerItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!level.f_46443_) {
            BlockPos clicked = context.m_8083_();
            BlockState clickedState = level.m_8055_(clicked);
            // The clicked block's own position is used only when the check on its shape passes;
            // otherwise the villager goes one block up.
            BlockPos spawnPos = clickedState.m_60812_(level, clicked).m_83281_() ? clicked : clicked.m_7494_();
            RandomVillager villager = ModEntities.RANDOM_VILLAGER.get().m_20615_(level);
            if (villager != null) {
                // Centres the villager on the block with a random yaw from 0 to 360 degrees and
                // zero pitch.
                villager.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                        level.m_213780_().m_188501_() * 360.0F, 0.0F);
                // The ServerLevel cast relies on this branch being reached only when f_46443_ is
                // false.
                villager.m_6518_((ServerLevel) level, level.m_6436_(spawnPos), MobSpawnType.SPAWN_EGG, null, null);
                // lockProfession runs before rollTrades, and both before the entity joins the
                // level.
                villager.lockProfession();
                villager.rollTrades();
                level.m_7967_(villager);
                level.m_5594_(null, spawnPos, SoundEvents.f_12509_, SoundSource.PLAYERS, 1.0F, 1.0F);
                Player player = context.m_43723_();
                // A null player, as when no player started the use, consumes nothing.
                if (player != null && !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
