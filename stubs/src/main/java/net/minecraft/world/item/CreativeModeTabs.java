// Stand-in for Minecraft's vanilla creative tabs (a few, the operator and spawn egg tabs among them).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}

    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = register("building_blocks", CreativeModeTab.Type.CATEGORY,
            (p, o) -> List.of(Items.STONE, Items.DIRT, Items.GRASS_BLOCK, Items.OAK_PLANKS, Items.GLASS).forEach(o::accept));
    public static final ResourceKey<CreativeModeTab> COMBAT = register("combat", CreativeModeTab.Type.CATEGORY,
            (p, o) -> List.of(Items.BOW, Items.ARROW, Items.SPLASH_POTION).forEach(o::accept));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = register("ingredients", CreativeModeTab.Type.CATEGORY,
            (p, o) -> List.of(Items.STICK, Items.DIAMOND, Items.APPLE, Items.FIREWORK_ROCKET).forEach(o::accept));
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = register("spawn_eggs", CreativeModeTab.Type.CATEGORY,
            (p, o) -> List.of(Items.COW_SPAWN_EGG, Items.ZOMBIE_SPAWN_EGG, Items.WOLF_SPAWN_EGG).forEach(o::accept));
    public static final ResourceKey<CreativeModeTab> OP_BLOCKS = register("op_blocks", CreativeModeTab.Type.CATEGORY, (p, o) -> {
        if (p.hasPermissions()) List.of(Items.COMMAND_BLOCK, Items.BARRIER, Items.STRUCTURE_BLOCK, Items.JIGSAW).forEach(o::accept);
    });
    /**
     * Lists every registered item but air; Minecraft's search tab gathers the items shown in the
     * other tabs.
     */
    public static final ResourceKey<CreativeModeTab> SEARCH = register("search", CreativeModeTab.Type.SEARCH,
            (p, o) -> BuiltInRegistries.ITEM.forEach(i -> { if (i != Items.AIR) o.accept(i); }));

    private static ResourceKey<CreativeModeTab> register(String name, CreativeModeTab.Type type, CreativeModeTab.DisplayItemsGenerator items) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id, CreativeModeTab.builder()
                .title(Component.translatable("itemGroup." + name)).type(type).displayItems(items).build());
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }

    public static boolean tryRebuildTabContents(FeatureFlagSet features, boolean hasPermissions, RegistryAccess registries) {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(features, hasPermissions, registries);
        // Always rebuilds and returns true; Minecraft skips the rebuild and returns false when the
        // parameters are unchanged.
        allTabs().forEach(tab -> tab.buildContents(parameters));
        return true;
    }

    public static List<CreativeModeTab> allTabs() {
        return java.util.stream.StreamSupport.stream(BuiltInRegistries.CREATIVE_MODE_TAB.spliterator(), false).toList();
    }
}
