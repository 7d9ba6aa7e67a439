/*
 * Checks what the mod sets up at start and what its config and item text produce, all inside the
 * live world that GameTest opens. The registry tests read the mod's entries by their namespace.
 * The config test loads a file from a temporary folder and always reloads defaults afterwards, so
 * later tests see the standard cooldowns. The text test checks the styled item names and the
 * tooltip lines of every mod item.
 */
package com.selvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.selvolio.registry.ModAttributes;
import com.selvolio.registry.ModBlocks;
import com.selvolio.registry.ModCreativeTabs;
import com.selvolio.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start, the config and the names and lore. */
class StartTest extends GameTest {
    /**
     * Every registered item whose id is in the mod's namespace, so this list follows the registry
     * rather than ModItems.
     */
    private static List<Item> modItems() {
        return BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("all_is_random"))
                .map(BuiltInRegistries.ITEM::getValue).toList();
    }

    @Test
    void startRegistersItemsBlockTabAttributeAndConfig() {
        // The mod is expected to register 18 items in all.
        assertEquals(18, modItems().size());
        assertEquals(ModBlocks.RANDOM_BLOCK.get(), BuiltInRegistries.BLOCK.getValue(Identifier.parse("all_is_random:random_block")));
        // Tab contents are only filled by a rebuild, which is forced here before reading the
        // display items.
        CreativeModeTabs.tryRebuildTabContents(FeatureFlagSet.ALL, true, RegistryAccess.BUILTIN);
        List<Item> tab = ModCreativeTabs.ALL_IS_RANDOM_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Both lists are sorted by name, so the check ignores order but needs the tab to hold
        // exactly the mod's items.
        assertEquals(modItems().stream().sorted(java.util.Comparator.comparing(Item::toString)).toList(),
                tab.stream().sorted(java.util.Comparator.comparing(Item::toString)).toList());
        assertEquals(ModItems.RANDOM_GIVER.get(), ModCreativeTabs.ALL_IS_RANDOM_TAB.get().getIconItem().getItem());
        // The player's attribute is present with value 1.0 before any fruit is eaten.
        assertEquals(1.0, serverPlayer.getAttribute(ModAttributes.HEALTH_MODIFIER).getValue());
        // A cow also has the attribute, so it reaches entity types other than the player.
        assertNotNull(spawn(EntityType.COW, 3, 64, 3).getAttribute(ModAttributes.HEALTH_MODIFIER));
        // The default egg cooldown, with no config file loaded.
        assertEquals(20, Config.RANDOM_EGG_COOLDOWN.get());
    }

    @Test
    void cooldownsComeFromTheConfigFile(@TempDir Path dir) throws Exception {
        try {
            // The giver is set to 100 ticks, in range, and the wand to 500, which the config
            // rejects.
            Files.writeString(dir.resolve("all_is_random-common.toml"), "# cooldowns\nrandomGiverCooldown = 100\nrandomWandCooldown = 500\n");
            ModConfig.loadAll(dir);
            // The rejected 500 leaves the wand at its default of 20.
            assertEquals(20, Config.RANDOM_WAND_COOLDOWN.get(), "out of range falls back to the default");
            ItemStack giver = hold(ModItems.RANDOM_GIVER.get());
            mc.startUseItem();
            // After 99 ticks the 100-tick cooldown is still running; the 100th tick ends it.
            ticks(99);
            assertTrue(serverPlayer.getCooldowns().isOnCooldown(giver));
            ticks(1);
            assertFalse(serverPlayer.getCooldowns().isOnCooldown(giver));
        } finally {
            // Loading from a folder with no file puts every value back to its default, even if an
            // assertion above failed.
            ModConfig.loadAll(dir.resolve("none"));
        }
        // This confirms the reset worked, so other tests see 20.
        assertEquals(20, Config.RANDOM_GIVER_COOLDOWN.get());
    }

    @Test
    void namesAreRainbowAndTooltipsHaveThreeLines() {
        Component name = new ItemStack(ModItems.RANDOM_SWORD.get()).getHoverName();
        assertEquals("Random Sword", name.getString());
        // "Random Sword" has 12 characters, space included, and the name holds one sibling per
        // character so each can take its own colour.
        assertEquals(12, name.getSiblings().size());
        // The first and seventh characters must differ in colour, which is what makes the name a
        // rainbow.
        assertNotEquals(name.getSiblings().get(0).getStyle().getColor(), name.getSiblings().get(6).getStyle().getColor());
        List<Component> lines = new ItemStack(ModItems.RANDOM_SWORD.get()).getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL);
        // Four lines: the name followed by the three tooltip lines.
        assertEquals(4, lines.size());
        // The first added line is italic grey and the second is red.
        assertTrue(lines.get(1).getStyle().isItalic());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GRAY), lines.get(1).getStyle().getColor());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), lines.get(2).getStyle().getColor());
        // A missing translation shows its raw key, so no line of any mod item may equal the item's
        // key, its lore keys or the flavour key.
        for (Item item : modItems()) {
            String id = item.getDescriptionId();
            List<String> text = new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL)
                    .stream().map(Component::getString).toList();
            assertFalse(text.contains(id) || text.contains(id + ".lore") || text.contains(id + ".lore2")
                    || text.contains("lore.all_is_random.flavor"), "untranslated text for " + id);
        }
    }
}
