/*
 * Registers the random_block block for all_is_random; registerBlock passes a fresh Properties
 * object, which gets dirt map color, strength 0.5 and gravel sounds before it is handed to
 * RandomBlock.
 */
package com.selvolio.registry;

import com.selvolio.block.RandomBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("all_is_random");
    public static final DeferredBlock<Block> RANDOM_BLOCK = BLOCKS.registerBlock("random_block",
            props -> new RandomBlock(props.mapColor(MapColor.DIRT).strength(0.5f).sound(SoundType.GRAVEL)));
}
