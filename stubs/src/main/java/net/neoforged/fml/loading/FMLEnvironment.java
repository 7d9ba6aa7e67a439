// Stand-in for FML's environment: the stand-in host runs as the client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /**
     * Always CLIENT in this stub; FML reports the side that is actually running.
     */
    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
