// Stand-in for Minecraft's ServerPlayerGameMode: the server side of breaking blocks and using items.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** The player broke the block: NeoForge's break event may cancel it; survival players get the drops. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        level.removeBlock(pos, false);
        // Drops come whatever the held tool is; vanilla first checks that the player can harvest
        // the block.
        if (!player.isCreative()) state.getBlock().playerDestroy(level, player, pos, state, player.getMainHandItem());
        return true;
    }

    public InteractionResult useItem(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand) {
        // No RightClickItem event is posted, unlike NeoForge.
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.use(level, player, hand);
    }

    public InteractionResult useItemOn(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        // Goes straight to the item; vanilla lets the clicked block handle the use first.
        return stack.useOn(new UseOnContext(player, hand, hit));
    }
}
