// Stand-in for FML's paths: the game runs in the working directory.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public final class FMLPaths {
    private FMLPaths() {}

    /**
     * Fixed to the working directory in this stub; FML takes the game directory from launch.
     */
    public static final Path GAMEDIR = Path.of("");
    public static final Path CONFIGDIR = GAMEDIR.resolve("config");
}
