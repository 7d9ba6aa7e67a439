// Stand-in for Minecraft's vanilla blocks: those the mod names, plus a few more to choose from.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Properties here set only air and collision, so every block keeps destroy time 0, while in
 * Minecraft stone takes 1.5 and barrier, command, structure and jigsaw blocks cannot be broken.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of());
    public static final Block OAK_PLANKS = register("oak_planks", BlockBehaviour.Properties.of());
    public static final Block GLASS = register("glass", BlockBehaviour.Properties.of());
    public static final Block SAND = register("sand", BlockBehaviour.Properties.of());
    public static final Block SHORT_GRASS = register("short_grass", BlockBehaviour.Properties.of().noCollision());
    public static final Block CAVE_AIR = register("cave_air", BlockBehaviour.Properties.of().air());
    public static final Block VOID_AIR = register("void_air", BlockBehaviour.Properties.of().air());
    public static final Block BARRIER = register("barrier", BlockBehaviour.Properties.of());
    public static final Block LIGHT = register("light", BlockBehaviour.Properties.of().noCollision());
    public static final Block STRUCTURE_VOID = register("structure_void", BlockBehaviour.Properties.of().noCollision());
    public static final Block STRUCTURE_BLOCK = register("structure_block", BlockBehaviour.Properties.of());
    public static final Block JIGSAW = register("jigsaw", BlockBehaviour.Properties.of());
    public static final Block COMMAND_BLOCK = register("command_block", BlockBehaviour.Properties.of());
    public static final Block CHAIN_COMMAND_BLOCK = register("chain_command_block", BlockBehaviour.Properties.of());
    public static final Block REPEATING_COMMAND_BLOCK = register("repeating_command_block", BlockBehaviour.Properties.of());
    public static final Block MOVING_PISTON = register("moving_piston", BlockBehaviour.Properties.of());
    public static final Block FROSTED_ICE = register("frosted_ice", BlockBehaviour.Properties.of());

    private static Block register(String name, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
