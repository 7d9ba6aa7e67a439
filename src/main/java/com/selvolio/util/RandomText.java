/*
 * Builds the text shown for the mod's items: a name, three tooltip lines and a rainbow effect.
 * rainbowFlowing gives each character its own literal, with a hue taken from the current time and
 * computed by hsvToRgb. The colors only move if the text is rebuilt, so callers have to call it
 * again. itemName and appendLore both work from the item's description id.
 */
package com.selvolio.util;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLEnvironment;

public final class RandomText {

    /**
     * This is read once, when the class loads. On a dedicated server it is false, so itemName
     * returns plain translatable text there.
     */
    private static final boolean CLIENT = FMLEnvironment.getDist().isClient();

    private RandomText() {}

    public static Component itemName(Item item, ItemStack stack) {
        if (CLIENT) {
            // getString resolves the key with the language loaded on this side, and the result is
            // then recolored character by character.
            String name = Component.translatable(item.getDescriptionId()).getString();
            return rainbowFlowing(name);
        } else {
            return Component.translatable(item.getDescriptionId());
        }
    }

    public static void appendLore(Item item, ItemStack stack, Consumer<Component> tooltip) {
        // The lore lines use the keys descriptionId + ".lore" and ".lore2", for example
        // item.all_is_random.random_watch.lore. The third line is the shared flavor text in
        // rainbow.
        tooltip.accept(Component.translatable(item.getDescriptionId() + ".lore")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.accept(Component.translatable(item.getDescriptionId() + ".lore2")
                .withStyle(loreColor(item)));
        tooltip.accept(rainbowFlowing(
                Component.translatable("lore.all_is_random.flavor").getString()));
    }

    private static ChatFormatting loreColor(Item item) {
        String key = item.getDescriptionId();
        // Takes the text after the last dot, so item.all_is_random.random_box gives random_box. A
        // key without a dot is used whole, because lastIndexOf returns -1.
        String path = key.substring(key.lastIndexOf('.') + 1);
        return switch (path) {
            case "random_giver" -> ChatFormatting.GOLD;
            case "random_wand" -> ChatFormatting.AQUA;
            case "random_spawn_egg" -> ChatFormatting.DARK_GREEN;
            case "random_potion" -> ChatFormatting.LIGHT_PURPLE;
            case "random_sword" -> ChatFormatting.RED;
            case "random_pickaxe" -> ChatFormatting.BLUE;
            case "random_boots" -> ChatFormatting.DARK_AQUA;
            case "random_chestplate" -> ChatFormatting.GREEN;
            case "random_leggings" -> ChatFormatting.DARK_BLUE;
            case "random_helmet" -> ChatFormatting.DARK_PURPLE;
            case "random_bow" -> ChatFormatting.YELLOW;
            case "random_arrow" -> ChatFormatting.DARK_RED;
            case "random_block" -> ChatFormatting.WHITE;
            case "random_box" -> ChatFormatting.GRAY;
            case "random_music" -> ChatFormatting.DARK_GRAY;
            case "random_firework" -> ChatFormatting.GOLD;
            case "random_watch" -> ChatFormatting.GRAY;
            default -> ChatFormatting.GRAY;
        };
    }

    // Colors each character with a hue offset along the string; the whole cycle shifts every 6 seconds.
    public static MutableComponent rainbowFlowing(String s) {
        MutableComponent out = Component.literal("");
        int n = s.length(); if (n == 0) return out;

        long t = System.currentTimeMillis();
        // This is the position within a 6000 ms cycle, from 0 to 1. At t = 9000 ms, base = 3000 /
        // 6000 = 0.5.
        float base = (t % 6000L) / 6000f;
        for (int i = 0; i < n; i++) {
            // Spreads one full hue cycle across the string. With n = 4 and base 0.5, the hues are
            // 0.5, 0.75, 0.0 and 0.25.
            float hue = (base + i / (float) n) % 1f;
            int rgb = hsvToRgb(hue, 0.9f, 1.0f);
            out.append(Component.literal(s.substring(i, i + 1))
                    .withStyle(st -> st.withColor(rgb)));
        }
        return out;
    }

    public static int hsvToRgb(float h, float s, float v) {
        // Wraps any hue into [0, 1), so -0.25 becomes 0.75 and 1.0 becomes 0. The cases below then
        // pick one of six color wheel sectors.
        h = (h % 1f + 1f) % 1f;
        int i = (int) (h * 6f);
        float f = h * 6f - i;
        float p = v * (1f - s);
        float q = v * (1f - f * s);
        float t = v * (1f - (1f - f) * s);
        int r, g, b;
        switch (i % 6) {
            case 0 -> { r=(int)(v*255); g=(int)(t*255); b=(int)(p*255); }
            case 1 -> { r=(int)(q*255); g=(int)(v*255); b=(int)(p*255); }
            case 2 -> { r=(int)(p*255); g=(int)(v*255); b=(int)(t*255); }
            case 3 -> { r=(int)(p*255); g=(int)(q*255); b=(int)(v*255); }
            case 4 -> { r=(int)(t*255); g=(int)(p*255); b=(int)(v*255); }
            default -> { r=(int)(v*255); g=(int)(p*255); b=(int)(q*255); }
        }
        // Packs the color as 0xRRGGBB. For h = 0, s = 0.9 and v = 1, p and t are both 0.1, which
        // gives 255, 25, 25, that is 0xFF1919.
        return (r<<16) | (g<<8) | b;
    }
}
