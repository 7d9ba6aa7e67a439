// Stand-in for Minecraft's BlockItem: places its block beside the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos clicked = context.getClickedPos();
        Level level = context.getLevel();
        // Replaces any block without collision and picks the side from the hit point; Minecraft
        // asks whether the block can be replaced and uses the clicked face.
        BlockPos pos = level.getBlockState(clicked).getCollisionShape(level, clicked).isEmpty() ? clicked : beside(clicked, context.getHitResult().getLocation());
        if (!pos.equals(clicked) && !level.getBlockState(pos).isAir()) return InteractionResult.FAIL;
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }

    /** The neighbour on the side of the block that the hit point lies on. */
    private static BlockPos beside(BlockPos pos, Vec3 hit) {
        double dx = hit.x - pos.getX() - 0.5, dy = hit.y - pos.getY() - 0.5, dz = hit.z - pos.getZ() - 0.5;
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ay >= ax && ay >= az) return pos.above(dy > 0 ? 1 : -1);
        if (ax >= az) return new BlockPos(pos.getX() + (dx > 0 ? 1 : -1), pos.getY(), pos.getZ());
        return new BlockPos(pos.getX(), pos.getY(), pos.getZ() + (dz > 0 ? 1 : -1));
    }
}
