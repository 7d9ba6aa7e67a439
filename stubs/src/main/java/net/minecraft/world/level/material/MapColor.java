// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

/**
 * Holds only the colour value, without the id Minecraft's MapColor also carries.
 */
public record MapColor(int col) {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor DIRT = new MapColor(0x976D4D);
}
