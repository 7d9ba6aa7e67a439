// Stand-in for Minecraft's vanilla items: those the mod names, plus a few more to choose from.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", Item::new);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item COMMAND_BLOCK = block(Blocks.COMMAND_BLOCK);
    public static final Item BARRIER = block(Blocks.BARRIER);
    public static final Item STRUCTURE_BLOCK = block(Blocks.STRUCTURE_BLOCK);
    public static final Item JIGSAW = block(Blocks.JIGSAW);
    public static final Item STICK = register("stick", Item::new);
    public static final Item DIAMOND = register("diamond", Item::new);
    public static final Item APPLE = register("apple", Item::new);
    /**
     * The bow gets only a stack size of one, without the durability Minecraft gives it.
     */
    public static final Item BOW = register("bow", p -> new BowItem(p.stacksTo(1)));
    public static final Item ARROW = register("arrow", ArrowItem::new);
    public static final Item FIREWORK_ROCKET = register("firework_rocket", Item::new);
    public static final Item SPLASH_POTION = register("splash_potion", p -> new Item(p.stacksTo(1)));
    /**
     * Spawn eggs are plain items here with no entity type, unlike Minecraft, where each is a spawn
     * egg item tied to its entity.
     */
    public static final Item COW_SPAWN_EGG = register("cow_spawn_egg", Item::new);
    public static final Item ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", Item::new);
    public static final Item WOLF_SPAWN_EGG = register("wolf_spawn_egg", Item::new);

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), p -> new BlockItem(block, p));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
