// Stand-in for Minecraft's block SoundType.
package net.minecraft.world.level.block;

/**
 * Only a name; the game's type holds volume, pitch and sound events.
 */
public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GRAVEL = new SoundType("gravel");
}
