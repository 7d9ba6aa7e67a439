/*
 * Drops a bonus random item on top of the block's normal break results. The game calls the
 * after-break hook on the server, and the item comes from the level's own random source.
 */
package com.selvolio.block;

import com.selvolio.util.Randomness;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Breaking the Random Block with drops on leaves one random item where it stood.
 */
public class RandomBlock extends Block {
    public RandomBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
        // The parent runs first, so the block keeps its usual after-break behaviour before the
        // extra item is added.
        super.spawnAfterBreak(state, level, pos, tool, dropExperience);
        // Always exactly one stack, placed at the broken block's position.
        Block.popResource(level, pos, new ItemStack(Randomness.randomItem(level.getRandom())));
    }
}
