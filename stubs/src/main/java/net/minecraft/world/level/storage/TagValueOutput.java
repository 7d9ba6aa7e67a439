// Stand-in for Minecraft's TagValueOutput: writes an entity's saved state into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput {
    private final CompoundTag tag = new CompoundTag();

    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        // Reporter and registries are dropped, unlike the game.
        return new TagValueOutput();
    }

    public CompoundTag tag() {
        return tag;
    }

    public CompoundTag buildResult() {
        return tag;
    }
}
