/*
 * Opens the time-stop screen only when this client runs an unpublished integrated server; in every
 * other case the player gets an overlay message instead.
 */
package com.selvolio.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Client-side actions for the watch; the time-stop screen opens only in unpublished singleplayer. */
public final class WatchClientActions {
    private WatchClientActions() {}

    public static void open(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getSingleplayerServer() != null && !mc.getSingleplayerServer().isPublished()) {
            // If another screen is already open, the call does nothing and shows no message.
            if (mc.screen == null) {
                mc.setScreen(new TimeStopScreen());
            }
        } else {
            player.sendOverlayMessage(Component.translatable("message.all_is_random.watch_sp_only"));
        }
    }
}
