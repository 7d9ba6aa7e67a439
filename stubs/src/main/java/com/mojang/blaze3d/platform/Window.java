// Stand-in for Mojang's Window: a framebuffer size and a GUI scale; nothing is shown.
package com.mojang.blaze3d.platform;

public record Window(int getWidth, int getHeight, int guiScale) {
    public int getGuiScaledWidth() {
        // Rounds down; the game's Window rounds a partial scaled pixel up.
        return getWidth / guiScale;
    }

    public int getGuiScaledHeight() {
        return getHeight / guiScale;
    }
}
