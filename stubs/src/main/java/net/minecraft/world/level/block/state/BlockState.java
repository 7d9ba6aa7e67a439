// Stand-in for Minecraft's BlockState: one state per block, compared by identity as in the game.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block.properties().isAir;
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        // Full cube or nothing, from the collision flag alone, while Minecraft asks the block for
        // its shape at that position.
        return block.properties().hasCollision ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
        block.spawnAfterBreak(this, level, pos, tool, dropExperience);
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
