// Stand-in for Minecraft's KeyEvent (GLFW key codes).
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
