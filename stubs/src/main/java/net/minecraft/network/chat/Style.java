// Stand-in for Minecraft's text Style: a colour and the bold and italic flags.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor getColor, boolean isBold, boolean isItalic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style withColor(int rgb) {
        return new Style(new TextColor(rgb), isBold, isItalic);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(getColor, true, isItalic);
            case ITALIC -> new Style(getColor, isBold, true);
            // Other non-colour formats, such as UNDERLINE, clear the colour here; vanilla sets
            // that flag and keeps the colour.
            default -> new Style(TextColor.fromLegacyFormat(format), isBold, isItalic);
        };
    }
}
