// Stand-in for Minecraft's ArmorMaterial.
package net.minecraft.world.item.equipment;

/**
 * Only durability; the game's material also holds defence, toughness and more.
 */
public record ArmorMaterial(int durability) {
}
