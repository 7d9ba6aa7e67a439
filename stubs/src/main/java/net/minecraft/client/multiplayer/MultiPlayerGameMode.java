// Stand-in for Minecraft's MultiPlayerGameMode: an action runs on the client, then on the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private ServerPlayer serverPlayer() {
        return minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID());
    }

    public InteractionResult useItem(LocalPlayer player, InteractionHand hand) {
        minecraft.syncPlayer();
        if (player.getCooldowns().isOnCooldown(player.getItemInHand(hand))) return InteractionResult.PASS;
        InteractionResult result = player.getItemInHand(hand).use(player.level(), player, hand);
        ServerPlayer server = serverPlayer();
        // The server side runs through the server's executor here rather than a sent packet.
        minecraft.getSingleplayerServer().execute(() -> server.gameMode.useItem(server, server.serverLevel(), server.getItemInHand(hand), hand));
        minecraft.syncPlayer();
        return result;
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        minecraft.syncPlayer();
        if (player.getItemInHand(hand).isEmpty() || player.getCooldowns().isOnCooldown(player.getItemInHand(hand))) return InteractionResult.PASS;
        // Only the item's useOn runs; the clicked block's own use, which Minecraft tries first, is
        // skipped, so an empty hand gives PASS.
        InteractionResult result = player.getItemInHand(hand).useOn(new UseOnContext(player, hand, hit));
        ServerPlayer server = serverPlayer();
        minecraft.getSingleplayerServer().execute(() -> server.gameMode.useItemOn(server, server.serverLevel(), server.getItemInHand(hand), hand, hit));
        minecraft.syncPlayer();
        return result;
    }

    public void releaseUsingItem(LocalPlayer player) {
        player.releaseUsingItem();
        ServerPlayer server = serverPlayer();
        minecraft.getSingleplayerServer().execute(server::releaseUsingItem);
        minecraft.syncPlayer();
    }
}
