// Stand-in for Minecraft's IntegratedServer: the singleplayer server, in the same JVM.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private boolean published;

    public boolean isPublished() {
        return published;
    }

    /** Opens the world to LAN. */
    public boolean publishServer() {
        // Only sets a flag; Minecraft's opens a LAN listener.
        published = true;
        return true;
    }
}
