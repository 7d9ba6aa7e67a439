// Stand-in for Minecraft's ToolMaterial.
package net.minecraft.world.item;

/**
 * Holds only the attack bonus; the game's material also has durability, speed and more.
 */
public record ToolMaterial(float attackDamageBonus) {
    public static final ToolMaterial DIAMOND = new ToolMaterial(3.0f);
}
