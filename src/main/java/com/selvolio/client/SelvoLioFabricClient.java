/*
 * Registers two client callbacks at initialization: TimeStopCapture.onRenderEnd runs after each
 * world render finishes, and MusicSwitcher.clientTick runs at the end of every client tick.
 */
package com.selvolio.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class SelvoLioFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        WorldRenderEvents.END.register(TimeStopCapture::onRenderEnd);
        ClientTickEvents.END_CLIENT_TICK.register(client -> MusicSwitcher.clientTick());
    }
}
