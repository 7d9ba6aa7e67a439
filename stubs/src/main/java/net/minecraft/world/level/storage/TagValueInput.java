// Stand-in for Minecraft's TagValueInput: reads an entity's saved state from a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public record TagValueInput(ProblemReporter reporter, CompoundTag tag) {
    /**
     * The registries argument is dropped, unlike the game.
     */
    public static TagValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        return new TagValueInput(reporter, tag);
    }
}
