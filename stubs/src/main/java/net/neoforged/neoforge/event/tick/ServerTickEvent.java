// Stand-in for NeoForge's ServerTickEvent.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

/**
 * No server accessor here, unlike NeoForge's event.
 */
public class ServerTickEvent extends Event {
    /** Fired once at the end of each server tick. */
    public static class Post extends ServerTickEvent {
    }
}
